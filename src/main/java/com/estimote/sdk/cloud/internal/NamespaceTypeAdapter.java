/*
 * Maps the three NamespaceType values to and from their JSON names for Gson. A static block builds
 * a name table and its inverse and freezes both as unmodifiable maps. Reading falls back to the
 * default namespace value for any unknown name.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.NamespaceType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NamespaceTypeAdapter
        implements JsonSerializer, JsonDeserializer {
    static final Map nameToNamespace;
    static final Map namespaceToName;

    static {
        Map nameMap = new HashMap();
        nameMap.put("estimote", NamespaceType.ESTIMOTE_DEFAULT);
        nameMap.put("eddystone_uid", NamespaceType.EDDYSTONE_UID);
        nameMap.put("eddystone_url", NamespaceType.EDDYSTONE_URL);
        Map namespaceMap = new HashMap();
        // Each namespace appears under one name, so the inverse map is exact.
        for (Object localObject : nameMap.keySet()) {
            namespaceMap.put(nameMap.get(localObject), localObject);
        }
        nameToNamespace = Collections.unmodifiableMap(nameMap);
        namespaceToName = Collections.unmodifiableMap(namespaceMap);
    }

    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        NamespaceType namespaceType = (NamespaceType) paramObject;
        return new JsonPrimitive((String) namespaceToName.get(namespaceType));
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // The lookup is case-sensitive: an upper-case spelling of a known name, or an unknown
        // name, yields the default namespace value.
        return nameToNamespace.containsKey(paramJsonElement.getAsString()) ? (NamespaceType) nameToNamespace.get(paramJsonElement.getAsString()) : NamespaceType.ESTIMOTE_DEFAULT;
    }
}

package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.NamespaceType;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each NamespaceType to a fixed lowercase name and back.
 */
public final class NamespaceTypeAdapter
        implements ad, v {
    static final Map nameToNamespace;
    static final Map namespaceToName;

    static {
        Map nameMap = new HashMap();
        nameMap.put("estimote", NamespaceType.ESTIMOTE_DEFAULT);
        nameMap.put("eddystone_uid", NamespaceType.EDDYSTONE_UID);
        nameMap.put("eddystone_url", NamespaceType.EDDYSTONE_URL);
        Map namespaceMap = new HashMap();
        // The reverse map is built from the forward one. Each constant must appear once, or which
        // name it writes depends on HashMap iteration order.
        for (Object localObject : nameMap.keySet()) {
            namespaceMap.put(nameMap.get(localObject), localObject);
        }
        nameToNamespace = Collections.unmodifiableMap(nameMap);
        namespaceToName = Collections.unmodifiableMap(namespaceMap);
    }

    @Override
    public final w a(Object paramObject) {
        NamespaceType namespaceType = (NamespaceType) paramObject;
        // A constant missing from the table is written with a null name.
        return new ab((String) namespaceToName.get(namespaceType));
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        // Matching is case-sensitive. Unknown names, including other casings, read as
        // ESTIMOTE_DEFAULT.
        return nameToNamespace.containsKey(paramJsonElement.b()) ? (NamespaceType) nameToNamespace.get(paramJsonElement.b()) : NamespaceType.ESTIMOTE_DEFAULT;
    }
}

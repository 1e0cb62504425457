/*
 * Converts ItemType values to and from lower-case JSON names for Gson. A static block fills a
 * name-to-type table, builds the inverse by walking the keys, and freezes both tables as
 * unmodifiable maps. Unlike the color adapter, lookup here is case-sensitive, and any unmatched
 * text becomes UNKNOWN.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.ItemType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ItemTypeAdapter
        implements JsonSerializer, JsonDeserializer {
    static final Map nameToItemType;
    static final Map itemTypeToName;

    static {
        Map itemTypeMap = new HashMap();
        itemTypeMap.put("all", ItemType.ALL);
        itemTypeMap.put("dog", ItemType.DOG);
        itemTypeMap.put("car", ItemType.CAR);
        itemTypeMap.put("fridge", ItemType.FRIDGE);
        itemTypeMap.put("bag", ItemType.BAG);
        itemTypeMap.put("bike", ItemType.BIKE);
        itemTypeMap.put("chair", ItemType.CHAIR);
        itemTypeMap.put("bed", ItemType.BED);
        itemTypeMap.put("door", ItemType.DOOR);
        itemTypeMap.put("shoe", ItemType.SHOE);
        itemTypeMap.put("generic", ItemType.GENERIC);
        itemTypeMap.put("unknown", ItemType.UNKNOWN);
        Map nameMap = new HashMap();
        // Each type appears under exactly one name, so the inverse map is a one-to-one mirror.
        for (Object localObject : itemTypeMap.keySet()) {
            nameMap.put(itemTypeMap.get(localObject), localObject);
        }
        nameToItemType = Collections.unmodifiableMap(itemTypeMap);
        itemTypeToName = Collections.unmodifiableMap(nameMap);
    }

    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        ItemType itemType = (ItemType) paramObject;
        // Example: FRIDGE is written as fridge.
        return new JsonPrimitive((String) itemTypeToName.get(itemType));
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // The match is exact: dog gives DOG, but Dog or cat gives UNKNOWN.
        return nameToItemType.containsKey(paramJsonElement.getAsString()) ? (ItemType) nameToItemType.get(paramJsonElement.getAsString()) : ItemType.UNKNOWN;
    }
}

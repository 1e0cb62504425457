/*
 * Converts ColorType values to and from short lower-case JSON names for Gson. A static block fills
 * a name-to-color table, derives the inverse by walking the keys, and then freezes both tables as
 * unmodifiable maps. serialize looks up the name, and deserialize lower-cases the input before the
 * lookup and falls back to UNKNOWN.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.ColorType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ColorAdapter
        implements JsonSerializer, JsonDeserializer {
    static final Map nameToColor;
    static final Map colorToName;

    static {
        Map colorMap = new HashMap();
        colorMap.put("mint", ColorType.MINT_COCKTAIL);
        colorMap.put("blueberry", ColorType.BLUEBERRY_PIE);
        colorMap.put("ice", ColorType.ICY_MARSHMALLOW);
        colorMap.put("beetroot", ColorType.SWEET_BEETROOT);
        colorMap.put("lemon", ColorType.LEMON_TART);
        colorMap.put("candy", ColorType.CANDY_FLOSS);
        colorMap.put("vanilla", ColorType.VANILLA_JELLO);
        colorMap.put("liquorice", ColorType.LIQUORICE_SWIRL);
        colorMap.put("white", ColorType.WHITE);
        colorMap.put("transparent", ColorType.TRANSPARENT);
        colorMap.put("unknown", ColorType.UNKNOWN);
        Map nameMap = new HashMap();
        // The inverse is exact only because each color appears under one name; a color listed
        // under two names would keep whichever key the HashMap iteration visits last.
        for (Object localObject : colorMap.keySet()) {
            nameMap.put(colorMap.get(localObject), localObject);
        }
        nameToColor = Collections.unmodifiableMap(colorMap);
        colorToName = Collections.unmodifiableMap(nameMap);
    }

    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        ColorType colorType = (ColorType) paramObject;
        // Example: LEMON_TART is written as lemon.
        return new JsonPrimitive((String) colorToName.get(colorType));
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // The text is lower-cased with the default locale before the lookup; for example Mint
        // becomes mint and then MINT_COCKTAIL, while teal gives UNKNOWN.
        return nameToColor.containsKey(paramJsonElement.getAsString().toLowerCase()) ? (ColorType) nameToColor.get(paramJsonElement.getAsString().toLowerCase()) : ColorType.UNKNOWN;
    }
}

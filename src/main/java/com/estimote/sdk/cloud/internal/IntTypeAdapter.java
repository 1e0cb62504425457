/*
 * Gson adapter that stores an IntValueType as a bare JSON number taken from its value field, and
 * rebuilds it through IntValueType.fromValue.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.IntValueType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class IntTypeAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        IntValueType intValueType = (IntValueType) paramObject;
        return new JsonPrimitive(Integer.valueOf(intValueType.value));
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // getAsInt accepts 4 or "4" alike, and both give fromValue(4); text that is not a number
        // throws before fromValue is reached.
        return IntValueType.fromValue(paramJsonElement.getAsInt());
    }
}

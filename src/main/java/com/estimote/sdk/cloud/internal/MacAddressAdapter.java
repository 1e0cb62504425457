/*
 * Gson adapter that writes a MacAddress as its asString text and reads the text back through
 * MacAddress.fromString, so MacAddress alone decides the text format.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.MacAddress;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class MacAddressAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        MacAddress macAddress = (MacAddress) paramObject;
        return new JsonPrimitive(macAddress.asString());
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // The JSON value must be convertible by getAsString before MacAddress parses it.
        return MacAddress.fromString(paramJsonElement.getAsString());
    }
}

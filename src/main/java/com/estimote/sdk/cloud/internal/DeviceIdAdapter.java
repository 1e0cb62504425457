/*
 * Gson adapter that writes a DeviceId as its asString text and reads the text back through
 * DeviceId.fromString, so DeviceId alone decides the text format.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.DeviceId;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class DeviceIdAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        DeviceId deviceIdentifier = (DeviceId) paramObject;
        return new JsonPrimitive(deviceIdentifier.asString());
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // The JSON value must be convertible by getAsString before DeviceId parses it.
        return DeviceId.fromString(paramJsonElement.getAsString());
    }
}

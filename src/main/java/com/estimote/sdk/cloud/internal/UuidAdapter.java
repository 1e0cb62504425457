/*
 * Gson adapter that writes UUIDs in upper-case canonical form and reads them through
 * UUID.fromString.
 */
package com.estimote.sdk.cloud.internal;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.UUID;

public final class UuidAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        UUID uuid = (UUID) paramObject;
        return new JsonPrimitive(uuid.toString().toUpperCase());
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // fromString accepts hex digits in either case, so an upper-case value written by
        // serialize reads back as an equal UUID.
        return UUID.fromString(paramJsonElement.getAsString());
    }
}

/*
 * Gson adapter for BeaconType that writes toString and reads through BeaconType.fromString, so the
 * JSON names are whatever those two methods agree on.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.beacon.BeaconType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class EnumTypeAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        BeaconType beaconType = (BeaconType) paramObject;
        return new JsonPrimitive(beaconType.toString());
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // A value that fromString does not accept is handled by BeaconType.
        return BeaconType.fromString(paramJsonElement.getAsString());
    }
}

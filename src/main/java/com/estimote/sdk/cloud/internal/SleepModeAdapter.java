/*
 * Gson adapter for SleepMode with two JSON spellings: off and flip to stop.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.SleepMode;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class SleepModeAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        // OFF is written as off, and every other value is written as flip to stop.
        return (SleepMode) paramObject == SleepMode.OFF ? new JsonPrimitive("off") : new JsonPrimitive("flip to stop");
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // Reading ignores case, so FLIP TO STOP gives FLIP_TO_SLEEP; off, or any unknown text,
        // gives OFF.
        return "flip to stop".equalsIgnoreCase(paramJsonElement.getAsString()) ? SleepMode.FLIP_TO_SLEEP : SleepMode.OFF;
    }
}

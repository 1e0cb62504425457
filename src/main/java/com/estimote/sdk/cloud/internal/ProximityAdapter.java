/*
 * Gson adapter for EventType that writes toString and reads through EventType.fromString;
 * CloudClient registers it so event types in uploaded batches use this form.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.event.EventType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class ProximityAdapter
        implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        EventType eventType = (EventType) paramObject;
        return new JsonPrimitive(eventType.toString());
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        // Text that fromString does not recognise is handled by EventType.
        return EventType.fromString(paramJsonElement.getAsString());
    }
}

package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.event.EventType;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

public final class ProximityAdapter
        implements ad, v {
    /**
     * Writes an EventType as its toString text and reads it through EventType.fromString. These
     * two must keep agreeing for values to round-trip.
     */
    @Override
    public final w a(Object paramObject) {
        EventType eventType = (EventType) paramObject;
        return new ab(eventType.toString());
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return EventType.fromString(paramJsonElement.b());
    }
}

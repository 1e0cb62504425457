package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Writes the UUID in uppercase. UUID.fromString accepts either case, so reading it back still
 * works.
 */
public final class UuidAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        UUID uuid = (UUID) paramObject;
        return new ab(uuid.toString().toUpperCase());
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return UUID.fromString(paramJsonElement.b());
    }
}

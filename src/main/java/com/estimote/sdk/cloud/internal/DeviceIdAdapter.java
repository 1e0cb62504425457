package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

/**
 * Round-trips a DeviceId through asString and DeviceId.fromString.
 */
public final class DeviceIdAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        DeviceId deviceIdentifier = (DeviceId) paramObject;
        return new ab(deviceIdentifier.asString());
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return DeviceId.fromString(paramJsonElement.b());
    }
}

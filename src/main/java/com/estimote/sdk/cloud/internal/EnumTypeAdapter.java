package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.beacon.BeaconType;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

/**
 * Handles only BeaconType, using toString to write and BeaconType.fromString to read.
 */
public final class EnumTypeAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        BeaconType beaconType = (BeaconType) paramObject;
        return new ab(beaconType.toString());
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return BeaconType.fromString(paramJsonElement.b());
    }
}

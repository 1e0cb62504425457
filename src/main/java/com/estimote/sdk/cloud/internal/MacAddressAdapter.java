package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.MacAddress;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

/**
 * Round-trips a MacAddress through asString and MacAddress.fromString.
 */
public final class MacAddressAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        MacAddress macAddress = (MacAddress) paramObject;
        return new ab(macAddress.asString());
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return MacAddress.fromString(paramJsonElement.b());
    }
}

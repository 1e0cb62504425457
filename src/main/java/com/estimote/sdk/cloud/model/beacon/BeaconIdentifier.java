package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

/**
 * The "type" key maps to a BeaconType, and "id" stays a plain string.
 */
public final class BeaconIdentifier {

    @c(a = "type")
    public BeaconType type;

    @c(a = "id")
    public String id;

}

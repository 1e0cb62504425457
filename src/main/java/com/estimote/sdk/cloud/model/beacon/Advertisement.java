package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

public final class Advertisement {

    /**
     * The "advertisedId" key is deserialized as a BeaconIdentifier.
     */
    @c(a = "advertisedId")
    public BeaconIdentifier advertisedId;

}

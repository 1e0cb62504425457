package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

import java.util.List;

public final class BeaconList {

    /**
     * Raw List, so the element type is not checked here.
     */
    @c(a = "beacons")
    public List beacons;

}

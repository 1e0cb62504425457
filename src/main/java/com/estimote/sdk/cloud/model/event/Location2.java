package com.estimote.sdk.cloud.model.event;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

/**
 * The JSON keys are "latitude" and "longitude", both stored as doubles.
 */
public final class Location2 {

    @c(a = "latitude")
    public double latitude;

    @c(a = "longitude")
    public double longitude;

    public Location2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}

/*
 * Gson model for a GPS position, a latitude and longitude pair that the constructor sets together.
 */
package com.estimote.sdk.cloud.model.event;

import com.google.gson.annotations.SerializedName;

public final class Location2 {

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    public Location2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}

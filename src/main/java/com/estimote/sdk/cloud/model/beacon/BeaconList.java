/*
 * Gson model wrapping the "beacons" array in an untyped list.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BeaconList {

    @SerializedName("beacons")
    public List beacons;

}

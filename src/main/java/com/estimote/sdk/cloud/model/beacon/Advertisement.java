/*
 * Gson model holding one advertised beacon identifier from the "advertisedId" key.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

public final class Advertisement {

    @SerializedName("advertisedId")
    public BeaconIdentifier advertisedId;

}

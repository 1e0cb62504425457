/*
 * Gson model pairing a beacon type with its identifier string under "type" and "id".
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

public final class BeaconIdentifier {

    @SerializedName("type")
    public BeaconType type;

    @SerializedName("id")
    public String id;

}

/*
 * Gson model for a beacon's name, description and attachments; the attachments list is raw, so its
 * element type is not declared here.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BeaconDetails {

    @SerializedName("beaconName")
    public String beaconName;

    @SerializedName("description")
    public String description;

    @SerializedName("attachments")
    public List attachments;

}

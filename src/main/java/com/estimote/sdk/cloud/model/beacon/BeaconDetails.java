package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

import java.util.List;

public final class BeaconDetails {

    @c(a = "beaconName")
    public String beaconName;

    @c(a = "description")
    public String description;

    /**
     * Raw List, so the element type is not checked here.
     */
    @c(a = "attachments")
    public List attachments;

}

// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.BeaconInfo: a beacon of the account
// as the cloud lists it.
package com.estimote.sdk.cloud.model;

import com.estimote.sdk.MacAddress;

import java.util.UUID;

public final class BeaconInfo {
    public UUID proximityUUID;
    public MacAddress macAddress;
    public int major;
    public int minor;
}

/*
 * Beacon protocol names as used in cloud JSON, each constant carrying its lowercase wire string,
 * which toString returns so a constant prints as its wire form.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.util.Preconditions;

public enum BeaconType {
    TYPE_UNSPECIFIED("type_unspecified"),
    EDDYSTONE("eddystone"),
    IBEACON("ibeacon"),
    ALTBEACON("altbeacon"),
    EDDYSTONE_EID("eddystone_eid");

    public final String value;

    BeaconType(String value) {
        this.value = value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match: "ibeacon" gives IBEACON, while
     * "iBeacon" or any unknown text falls back to TYPE_UNSPECIFIED. A null argument goes to
     * Preconditions.checkNotNull first.
     */
    public static BeaconType fromString(String typeString) {
        Preconditions.checkNotNull(typeString, "typeString == null");
        BeaconType[] beaconTypes = BeaconType.values();
        int length = beaconTypes.length;
        for (int i = 0; i < length; i++) {
            BeaconType beaconType = beaconTypes[i];
            if (typeString.equals(beaconType.value)) {
                return beaconType;
            }
        }
        return TYPE_UNSPECIFIED;
    }

    @Override
    public final String toString() {
        return value;
    }
}

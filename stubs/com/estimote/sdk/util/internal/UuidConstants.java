// Stand-in for the beacon SDK's com.estimote.sdk.util.internal.UuidConstants: the vendor's default
// proximity UUID, given to vendor devices that advertise no iBeacon data and left out of analytics.
package com.estimote.sdk.util.internal;

import java.util.UUID;

public final class UuidConstants {
    public static final UUID IGNORED_PROXIMITY_UUID = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

    private UuidConstants() {
    }
}

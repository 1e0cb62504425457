// Stand-in for the beacon SDK's com.estimote.sdk.Proximity: how near a beacon is, by estimated
// distance (under 0.5 m, up to 3 m, beyond).
package com.estimote.sdk;

public final class Proximity {
    public static final int UNKNOWN = 0;
    public static final int IMMEDIATE = 1;
    public static final int NEAR = 2;
    public static final int FAR = 3;

    private Proximity() {
    }
}

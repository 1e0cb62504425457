/*
 * Builds, once at class load, a table from each af constant's ordinal to a case number:
 * BLUETOOTH_DISABLED 1, LOCATION_DISABLED 2, LOCATION_PERMISSION 3.
 */
package com.estimote.sdk;

final class n {
    static final int[] $SwitchMap$com$estimote$sdk$af = new int[af.values().length];

    static {
        // Each entry is guarded so that a constant missing at run time is skipped instead of
        // failing class initialization; its slot then stays 0.
        try {
            $SwitchMap$com$estimote$sdk$af[af.BLUETOOTH_DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$estimote$sdk$af[af.LOCATION_DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$estimote$sdk$af[af.LOCATION_PERMISSION.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
    }
}

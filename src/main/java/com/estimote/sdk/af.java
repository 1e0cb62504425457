/*
 * Three constants with ordinals 0 to 2; the switch map in n turns them into case numbers.
 */
package com.estimote.sdk;

public enum af {
    LOCATION_PERMISSION,

    LOCATION_DISABLED,

    BLUETOOTH_DISABLED;
}

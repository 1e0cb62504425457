/*
 * Four constants with ordinals 0 to 3, UNKNOWN first.
 */
package com.estimote.sdk;

public enum x {
    UNKNOWN,
    HIGH,
    MEDIUM,
    LOW
}

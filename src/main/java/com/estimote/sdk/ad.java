package com.estimote.sdk;

/**
 * State of the device relative to a monitored region.
 */
public enum ad {
    /**
     * e treats INSIDE as an entry; any other value takes the exit path.
     */
    INSIDE,

    OUTSIDE
}

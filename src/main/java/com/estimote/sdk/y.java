/*
 * Two constants: BOOTLOADER with ordinal 0 and APP with ordinal 1.
 */
package com.estimote.sdk;

public enum y {
    BOOTLOADER,

    APP
}

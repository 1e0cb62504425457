// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.SleepMode.
package com.estimote.sdk.cloud.model;

public enum SleepMode {
    OFF, FLIP_TO_SLEEP
}

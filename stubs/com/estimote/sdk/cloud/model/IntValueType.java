// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.IntValueType: a setting held as an
// int on the cloud.
package com.estimote.sdk.cloud.model;

public final class IntValueType {
    public final int value;

    private IntValueType(int value) {
        this.value = value;
    }

    public static IntValueType fromValue(int value) {
        return new IntValueType(value);
    }
}

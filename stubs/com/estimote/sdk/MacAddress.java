// Stand-in for the beacon SDK's com.estimote.sdk.MacAddress: a Bluetooth device address, parcelled
// as a length and its bytes (the layout its creator v reads).
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

public final class MacAddress implements Parcelable {
    public static final Parcelable.Creator CREATOR = new v();

    private final byte[] address;

    MacAddress(byte[] address) {
        this.address = address.clone();
    }

    public static MacAddress fromString(String address) {
        String hex = address.replace(":", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new MacAddress(bytes);
    }

    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", address[i] & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MacAddress && Arrays.equals(address, ((MacAddress) o).address);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(address);
    }

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(address.length);
        dest.writeByteArray(address);
    }
}

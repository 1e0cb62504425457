// Stand-in for the beacon SDK's com.estimote.sdk.DeviceId: a device identifier (bytes, written as
// lowercase hex), parcelled as a length and its bytes (the layout its creator t reads).
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

public final class DeviceId implements Parcelable {
    public static final Parcelable.Creator CREATOR = new t();

    private final byte[] id;

    DeviceId(byte[] bytes, int length) {
        this.id = Arrays.copyOf(bytes, length);
    }

    public static DeviceId fromString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new DeviceId(bytes, bytes.length);
    }

    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            sb.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceId && Arrays.equals(id, ((DeviceId) o).id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id.length);
        dest.writeByteArray(id);
    }
}

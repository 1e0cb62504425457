/*
 * Rebuilds a DeviceId from a Parcel that holds an int length followed by that many bytes. The
 * array and its length are passed to the constructor.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class t implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel _parcel) {
        final int length = _parcel.readInt();
        final byte[] address = new byte[length];

        _parcel.readByteArray(address);

        return new DeviceId(address, address.length);
    }

    @Override
    public final Object[] newArray(final int _count) {
        return new DeviceId[_count];
    }
}

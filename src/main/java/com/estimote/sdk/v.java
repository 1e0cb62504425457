/*
 * Rebuilds a MacAddress from a Parcel that holds an int length followed by that many bytes. The
 * allocated array must match the written length for readByteArray.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class v implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel _source) {
        final int length = _source.readInt();
        final byte[] address = new byte[length];

        _source.readByteArray(address);

        return new MacAddress(address);
    }

    @Override
    public final Object[] newArray(final int _size) {
        return new MacAddress[_size];
    }
}

/*
 * Parcelable creator that rebuilds a Nearable through its Parcel constructor and allocates
 * Nearable arrays of the requested size.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class w implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel _inetAddress) {
        return new Nearable(_inetAddress);
    }

    @Override
    public final Object[] newArray(final int _args) {
        return new Nearable[_args];
    }
}

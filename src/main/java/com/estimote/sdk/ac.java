/*
 * Parcelable creator that rebuilds a Region through its Parcel constructor and allocates Region
 * arrays of the requested size.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ac implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel _source) {
        return new Region(_source);
    }

    @Override
    public final Object[] newArray(final int _size) {
        return new Region[_size];
    }
}

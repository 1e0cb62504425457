/*
 * Rebuilds a Beacon from a Parcel through its Parcel constructor and allocates typed Beacon arrays
 * of the requested size.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class a_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel _source) {
        return new Beacon(_source);
    }

    @Override
    public final Object[] newArray(final int _size) {
        return new Beacon[_size];
    }
}

package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Vehicle objects from a Parcel and supplies typed Vehicle arrays.
 */
final class VehicleCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel p)
    {
        return new Vehicle(p);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Vehicle[size];
    }
}

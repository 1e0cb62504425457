/*
 * Rebuilds Vehicle objects by passing each parcel to Vehicle's public parcel constructor, and
 * returns arrays typed as Vehicle[] of the requested size.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator {
    VehicleCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Vehicle(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Vehicle[size];
    }
}

package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator {
    VehicleCreator() {
    }

    public final Object createFromParcel(Parcel source) {
        // Delegates to Vehicle's Parcel constructor, so its field order rules apply here.
        return new Vehicle(source);
    }

    public final Object[] newArray(int size) {
        return new Vehicle[size];
    }
}

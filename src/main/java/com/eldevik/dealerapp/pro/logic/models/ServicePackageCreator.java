/*
 * Rebuilds ServicePackage objects from a Parcel through the package constructor that takes an
 * extra byte, and makes typed ServicePackage arrays of the requested size.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ServicePackageCreator implements Parcelable.Creator {
    ServicePackageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ServicePackage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new ServicePackage[i];
    }
}

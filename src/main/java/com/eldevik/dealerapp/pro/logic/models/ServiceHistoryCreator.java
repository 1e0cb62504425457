/*
 * Rebuilds ServiceHistory objects by handing the Parcel to ServiceHistory's parcel constructor,
 * and makes typed ServiceHistory arrays of the requested size.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceHistoryCreator implements Parcelable.Creator {
    ServiceHistoryCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ServiceHistory(parcel);
    }

    public final Object[] newArray(int i) {
        return new ServiceHistory[i];
    }
}

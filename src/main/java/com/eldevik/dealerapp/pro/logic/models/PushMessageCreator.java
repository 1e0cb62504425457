/*
 * Rebuilds PushMessage objects by handing the Parcel to PushMessage's parcel constructor, and
 * makes typed PushMessage arrays of the requested size.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator {
    PushMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PushMessage(parcel);
    }

    public final Object[] newArray(int i) {
        return new PushMessage[i];
    }
}

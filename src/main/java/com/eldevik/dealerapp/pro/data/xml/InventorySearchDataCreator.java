/*
 * Parcelable.Creator that rebuilds InventorySearchData through its Parcel constructor and makes
 * typed arrays of a given size.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.os.Parcel;
import android.os.Parcelable;

final class InventorySearchDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
    	return new InventorySearchData(p);
    }

    @Override
    public final Object[] newArray(int size) {
    	return new InventorySearchData[size];
    }
}

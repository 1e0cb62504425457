/*
 * Rebuilds Inventory objects through Inventory's Parcel constructor and allocates typed Inventory
 * arrays for the Parcelable framework.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class InventoryCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel p)
    {
        return new Inventory(p);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Inventory[size];
    }
}

/*
 * Rebuilds ChatItem objects from a Parcel through ChatItem's Parcel constructor, and allocates
 * typed ChatItem arrays for the Parcelable framework.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatItemCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel p)
    {
        return new ChatItem(p);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
        return new ChatItem[size];
    }
}

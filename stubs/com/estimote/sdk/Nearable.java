// Stand-in for the beacon SDK's com.estimote.sdk.Nearable (a sticker beacon), as far as its
// parcel creator w needs it: its identifier and signal strength.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class Nearable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new w();

    public final String identifier;
    public final int rssi;

    Nearable(Parcel source) {
        this.identifier = source.readString();
        this.rssi = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeInt(rssi);
    }
}

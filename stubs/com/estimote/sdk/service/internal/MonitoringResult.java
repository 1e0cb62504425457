// Stand-in for the beacon SDK's com.estimote.sdk.service.internal.MonitoringResult: a region's new
// state (entered or left) and the beacons seen in it.
package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;
import com.estimote.sdk.ad;

import java.util.ArrayList;
import java.util.List;

public final class MonitoringResult implements Parcelable {
    public final Region a;
    public final ad b;
    public final List c;

    public MonitoringResult(Region region, ad state, List beacons) {
        this.a = region;
        this.b = state;
        this.c = beacons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, flags);
        dest.writeInt(b.ordinal());
        dest.writeList(c);
    }

    public static final Parcelable.Creator<MonitoringResult> CREATOR = new Parcelable.Creator<MonitoringResult>() {
        @Override
        public MonitoringResult createFromParcel(Parcel source) {
            Region region = source.readParcelable(Region.class.getClassLoader());
            ad state = ad.values()[source.readInt()];
            List beacons = new ArrayList();
            source.readList(beacons, Beacon.class.getClassLoader());
            return new MonitoringResult(region, state, beacons);
        }

        @Override
        public MonitoringResult[] newArray(int size) {
            return new MonitoringResult[size];
        }
    };
}

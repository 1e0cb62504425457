// Stand-in for the beacon SDK's com.estimote.sdk.service.internal.RangingResult: the beacons of a
// region seen in one scan cycle.
package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.ArrayList;
import java.util.List;

public final class RangingResult implements Parcelable {
    public final Region a;
    public final List b;

    public RangingResult(Region region, List beacons) {
        this.a = region;
        this.b = beacons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, flags);
        dest.writeList(b);
    }

    public static final Parcelable.Creator<RangingResult> CREATOR = new Parcelable.Creator<RangingResult>() {
        @Override
        public RangingResult createFromParcel(Parcel source) {
            Region region = source.readParcelable(Region.class.getClassLoader());
            List beacons = new ArrayList();
            source.readList(beacons, Beacon.class.getClassLoader());
            return new RangingResult(region, beacons);
        }

        @Override
        public RangingResult[] newArray(int size) {
            return new RangingResult[size];
        }
    };
}

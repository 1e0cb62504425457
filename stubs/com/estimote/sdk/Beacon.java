// Stand-in for the beacon SDK's com.estimote.sdk.Beacon: one iBeacon sighting (proximity UUID,
// address, major, minor, measured power, rssi). Two sightings of one beacon are equal whatever
// their signal.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public final class Beacon implements Parcelable {
    public static final Parcelable.Creator CREATOR = new a_2();

    private final UUID proximityUUID;
    private final MacAddress macAddress;
    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int rssi;

    public Beacon(UUID proximityUUID, MacAddress macAddress, int major, int minor, int measuredPower, int rssi) {
        this.proximityUUID = proximityUUID;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    Beacon(Parcel source) {
        this.proximityUUID = (UUID) source.readSerializable();
        this.macAddress = source.readParcelable(MacAddress.class.getClassLoader());
        this.major = source.readInt();
        this.minor = source.readInt();
        this.measuredPower = source.readInt();
        this.rssi = source.readInt();
    }

    public UUID getProximityUUID() {
        return proximityUUID;
    }

    /** Major. */
    public int c() {
        return major;
    }

    /** Minor. */
    public int d() {
        return minor;
    }

    /** Measured power (tx power at 1 m). */
    public int e() {
        return measuredPower;
    }

    /** Signal strength of this sighting. */
    public int f() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Beacon)) {
            return false;
        }
        Beacon other = (Beacon) o;
        return major == other.major && minor == other.minor
                && (proximityUUID != null ? proximityUUID.equals(other.proximityUUID) : other.proximityUUID == null)
                && (macAddress != null ? macAddress.equals(other.macAddress) : other.macAddress == null);
    }

    @Override
    public int hashCode() {
        int result = proximityUUID != null ? proximityUUID.hashCode() : 0;
        result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
        result = 31 * result + major;
        return 31 * result + minor;
    }

    @Override
    public String toString() {
        return "Beacon{uuid=" + proximityUUID + ", mac=" + macAddress + ", major=" + major + ", minor=" + minor
                + ", measuredPower=" + measuredPower + ", rssi=" + rssi + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(proximityUUID);
        dest.writeParcelable(macAddress, flags);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(measuredPower);
        dest.writeInt(rssi);
    }
}

// Stand-in for the beacon SDK's com.estimote.sdk.Region: the beacons watched for, by proximity
// UUID, major and minor; a null part matches any beacon.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public final class Region implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ac();

    private final String identifier;
    private final UUID proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    Region(Parcel source) {
        this.identifier = source.readString();
        this.proximityUUID = (UUID) source.readSerializable();
        this.major = (Integer) source.readValue(Integer.class.getClassLoader());
        this.minor = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    /** Identifier. */
    public String a() {
        return identifier;
    }

    /** Proximity UUID, or null for any. */
    public UUID b() {
        return proximityUUID;
    }

    /** Major, or null for any. */
    public Integer c() {
        return major;
    }

    /** Minor, or null for any. */
    public Integer d() {
        return minor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Region)) {
            return false;
        }
        Region other = (Region) o;
        return (identifier != null ? identifier.equals(other.identifier) : other.identifier == null)
                && (proximityUUID != null ? proximityUUID.equals(other.proximityUUID) : other.proximityUUID == null)
                && (major != null ? major.equals(other.major) : other.major == null)
                && (minor != null ? minor.equals(other.minor) : other.minor == null);
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (proximityUUID != null ? proximityUUID.hashCode() : 0);
        result = 31 * result + (major != null ? major.hashCode() : 0);
        return 31 * result + (minor != null ? minor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Region{id=" + identifier + ", uuid=" + proximityUUID + ", major=" + major + ", minor=" + minor + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeSerializable(proximityUUID);
        dest.writeValue(major);
        dest.writeValue(minor);
    }
}

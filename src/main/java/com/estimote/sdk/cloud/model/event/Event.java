/*
 * Gson model of one region event: its type, region UUID, foreground flag, device id, timestamp and
 * GPS location, with snake_case JSON keys such as "device_id".
 */
package com.estimote.sdk.cloud.model.event;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public final class Event {

    @SerializedName("event")
    public EventType eventType;

    @SerializedName("region")
    public UUID region;

    @SerializedName("foreground")
    public boolean foreground;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("gps_location")
    public Location2 gpsLocation;

    @Override
    public final String toString() {
        // Prints only whether a GPS location is set, as true or false, never its coordinates.
        return "Event{"
                + "eventType=" + eventType
                + ", region='" + region + '\''
                + ", foreground=" + foreground
                + ", deviceId='" + deviceId + '\''
                + ", timestamp=" + timestamp
                + ", gpsLocation=" + (gpsLocation != null)
                + '}';
    }
}

package com.estimote.sdk.cloud.model.event;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

import java.util.UUID;

public final class Event {

    @c(a = "event")
    public EventType eventType;

    @c(a = "region")
    public UUID region;

    @c(a = "foreground")
    public boolean foreground;

    @c(a = "device_id")
    public String deviceId;

    @c(a = "timestamp")
    public long timestamp;

    @c(a = "gps_location")
    public Location2 gpsLocation;

    /**
     * gpsLocation is printed only as true or false, never as coordinates.
     */
    @Override
    public final String toString() {
        return "Event{"
                + "eventType=" + eventType
                + ", region='" + region.toString() + '\''
                + ", foreground=" + foreground
                + ", deviceId='" + deviceId + '\''
                + ", timestamp=" + timestamp
                + ", gpsLocation=" + (gpsLocation != null)
                + '}';
    }
}

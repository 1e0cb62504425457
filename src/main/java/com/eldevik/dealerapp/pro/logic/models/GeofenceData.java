/*
 * Describes a circular region and turns it into a Play services Geofence through toGeofence.
 * Position, radius and id are fixed at construction. Expiration and transition type start at fixed
 * values and have no setters here, so every built Geofence uses those values.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class GeofenceData {
    private long expiration;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String requestId;
    private int transitionType;

    public GeofenceData(String id, double lat, double lon, float rad) {
        this.requestId = id;
        this.latitude = lat;
        this.longitude = lon;
        this.radius = rad;
        this.expiration = -1L;
        this.transitionType = 1;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final float getRadius() {
        // Zero, negative or NaN radii become 0.1 metres (a radius of -5 returns 0.1), so the
        // builder always gets a positive radius.
        return this.radius > 0.0f ? this.radius : 0.1f;
    }

    public final long getExpiration() {
        return this.expiration;
    }

    public final int getTransitionType() {
        return this.transitionType;
    }

    public final com.google.android.gms.location.Geofence toGeofence() {
        return new com.google.android.gms.location.Geofence.Builder().setRequestId(this.requestId).setTransitionTypes(this.transitionType).setCircularRegion(this.latitude, this.longitude, getRadius()).setExpirationDuration(this.expiration).build();
    }
}

package com.eldevik.dealerapp.pro.logic.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the geofences handed to Play services in the prefs "Geofences", keyed by request id (the
 * push message id), so they outlive the process that registered them.
 */
public final class GeofenceRegistry {
    private final SharedPreferences prefs;

    public GeofenceRegistry(Context context) {
        prefs = context.getSharedPreferences("Geofences", Context.MODE_PRIVATE);
    }

    /**
     * Replaces any geofence stored under the same id.
     */
    public final void register(String id, GeofenceData geofence) {
        prefs.edit()
                .putFloat(id + "_latitude", (float) geofence.getLatitude())
                .putFloat(id + "_longitude", (float) geofence.getLongitude())
                .putFloat(id + "_radius", geofence.getRadius())
                .putLong(id + "_expiration", geofence.getExpiration())
                .putInt(id + "_transition", geofence.getTransitionType())
                .commit();
    }
}

// Stand-in for Google Play services' com.google.android.gms.location.GeofencingEvent: reads the
// transition, the triggering geofences and location from the intent the geofence store sent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    private final int transition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int transition, List<Geofence> triggeringGeofences, Location triggeringLocation) {
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        // Gives null when the intent lacks the transition extra; Play services' fromIntent returns
        // null only for a null intent and otherwise reports transition -1.
        if (intent == null || !intent.hasExtra(LocationStore.EXTRA_TRANSITION)) {
            return null;
        }
        ArrayList<String> ids = intent.getStringArrayListExtra(LocationStore.EXTRA_GEOFENCE_IDS);
        return new GeofencingEvent(intent.getIntExtra(LocationStore.EXTRA_TRANSITION, -1),
                geofences(ids != null ? ids : new ArrayList<String>()),
                (Location) intent.getParcelableExtra(LocationStore.EXTRA_LOCATION));
    }

    private static List<Geofence> geofences(List<String> requestIds) {
        List<Geofence> geofences = new ArrayList<Geofence>();
        for (final String requestId : requestIds) {
            geofences.add(new Geofence() {
                @Override
                public String getRequestId() {
                    return requestId;
                }
            });
        }
        return geofences;
    }

    // The geofence store sends no error events.
    public boolean hasError() {
        return false;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}

// Stand-in for Google Play services' com.google.android.gms.location.GeofencingApi: adds and
// removes monitored geofences (see LocationStore for how they fire).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public interface GeofencingApi {
    void addGeofences(GoogleApiClient client, GeofencingRequest geofencingRequest, PendingIntent pendingIntent);

    void removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds);
}

// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi:
// the device's last location, and a location handed in (setMockLocation) that then stands as the
// device's location and is checked against the geofences (see LocationStore).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void setMockLocation(GoogleApiClient client, Location mockLocation);
}

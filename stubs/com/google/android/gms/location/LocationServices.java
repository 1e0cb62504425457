// Stand-in for Google Play services' com.google.android.gms.location.LocationServices: the
// location API to build a client for, the fused location provider and geofencing.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = LocationStore.INSTANCE;
    public static final GeofencingApi GeofencingApi = LocationStore.INSTANCE;

    private LocationServices() {
    }
}

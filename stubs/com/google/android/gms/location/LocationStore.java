// Part of the stand-in for Google Play services' fused location and geofencing: the store behind
// LocationServices.FusedLocationApi and GeofencingApi. It keeps the geofences added with their
// PendingIntent and, for each location it is given (setMockLocation), fires that PendingIntent
// for every fence the location enters or leaves (as the fence's transition types ask), with the
// extras GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Play services, which watches the device's own position, fences here are checked only
 * against a location given to setMockLocation or the last location read in addGeofences, and the
 * client is never checked to be connected.
 */
final class LocationStore implements FusedLocationProviderApi, GeofencingApi {
    static final LocationStore INSTANCE = new LocationStore();

    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_GEOFENCE_TRANSITION";
    static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.EXTRA_TRIGGERING_LOCATION";

    private final Map<String, Registration> fences = new LinkedHashMap<String, Registration>();
    private Location mockLocation;

    private static final class Registration {
        final CircularGeofence fence;
        final PendingIntent pendingIntent;
        final Context context;
        final int initialTrigger;
        final long expiresAt;
        Boolean inside;

        Registration(CircularGeofence fence, PendingIntent pendingIntent, Context context, int initialTrigger) {
            this.fence = fence;
            this.pendingIntent = pendingIntent;
            this.context = context;
            this.initialTrigger = initialTrigger;
            this.expiresAt = fence.expirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + fence.expirationDuration;
        }
    }

    private static final class Firing {
        final Registration registration;
        final int transition;

        Firing(Registration registration, int transition) {
            this.registration = registration;
            this.transition = transition;
        }
    }

    private LocationStore() {
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        synchronized (this) {
            if (mockLocation != null) {
                return new Location(mockLocation);
            }
        }
        // With no mock location set, this reads the newest last-known fix among LocationManager's
        // providers rather than a fused one, and a provider without permission is logged and
        // skipped where Play services would throw SecurityException.
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.w("LocationStore", "no permission for " + provider);
            }
        }
        return best;
    }

    @Override
    public void setMockLocation(GoogleApiClient client, Location location) {
        // Play services accepts a mock location only after setMockMode(client, true); no mock mode
        // is checked here.
        List<Firing> firings;
        synchronized (this) {
            mockLocation = new Location(location);
            firings = check(mockLocation);
        }
        fire(firings, location);
    }

    @Override
    public void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        List<Firing> firings;
        Location current = getLastLocation(client);
        synchronized (this) {
            for (Geofence geofence : request.getGeofences()) {
                CircularGeofence fence = (CircularGeofence) geofence;
                fences.put(fence.requestId, new Registration(fence, pendingIntent, client.getContext(), request.getInitialTrigger()));
            }
            firings = current != null ? check(current) : new ArrayList<Firing>();
        }
        fire(firings, current);
    }

    @Override
    public synchronized void removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        for (String requestId : geofenceRequestIds) {
            fences.remove(requestId);
        }
    }

    private List<Firing> check(Location location) {
        List<Firing> firings = new ArrayList<Firing>();
        long now = SystemClock.elapsedRealtime();
        for (Iterator<Registration> it = fences.values().iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (now >= registration.expiresAt) {
                it.remove();
                continue;
            }
            boolean inside = registration.fence.contains(location);
            int transition = 0;
            if (registration.inside == null) {
                if (inside && (registration.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                } else if (!inside && (registration.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) {
                    transition = Geofence.GEOFENCE_TRANSITION_EXIT;
                }
            } else if (inside != registration.inside) {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            registration.inside = inside;
            if ((registration.fence.transitionTypes & transition) != 0) {
                firings.add(new Firing(registration, transition));
            }
        }
        return firings;
    }

    private void fire(List<Firing> firings, Location location) {
        for (Firing firing : firings) {
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(firing.registration.fence.requestId);
            Intent fillIn = new Intent();
            fillIn.putExtra(EXTRA_TRANSITION, firing.transition);
            fillIn.putStringArrayListExtra(EXTRA_GEOFENCE_IDS, ids);
            fillIn.putExtra(EXTRA_LOCATION, location);
            try {
                firing.registration.pendingIntent.send(firing.registration.context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                Log.w("LocationStore", "geofence intent cancelled: " + firing.registration.fence);
            }
        }
    }
}

// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: a map that keeps its
// markers, its camera (target and zoom), its map type and, with the my-location layer on, the
// location its LocationSource reports (or else the fused provider's); the fragment's view
// draws them.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0.0, 0.0);
    private float zoom = 2.0f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;
    private Runnable onChange;
    private Context context;

    GoogleMap() {
    }

    void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /**
     * Options with no position are accepted here, where Play services throws
     * IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                changed();
            }
        });
        markers.add(added[0]);
        changed();
        return added[0];
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(2.0f, Math.min(21.0f, update.zoom));
        }
        changed();
    }

    /**
     * Moves the camera at once with no animation, where Play services animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public int getMapType() {
        return mapType;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && locationSource != null) {
            activateSource();
        }
    }

    /**
     * Unlike Play services, no location permission is checked here, and with no LocationSource the
     * fused provider's location is read once on enabling and never refreshed.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activateSource();
            } else {
                locationSource.deactivate();
            }
        } else if (enabled && context != null) {
            // Without a LocationSource of its own the map shows the fused provider's location.
            myLocation = LocationServices.FusedLocationApi.getLastLocation(
                    new GoogleApiClient.Builder(context).addApi(LocationServices.API).build());
        }
        if (!enabled) {
            myLocation = null;
        }
        changed();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    private void activateSource() {
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (myLocationEnabled) {
                    myLocation = location;
                    changed();
                }
            }
        });
    }
}

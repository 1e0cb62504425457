package com.eldevik.dealerapp.pro.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.LocationSource;

/**
 * Feeds the device's GPS fixes to the parking map's my-location layer. Updates run while the map
 * has the source activated and location permission is held.
 */
final class ParkingMapListener implements LocationSource, LocationListener {
    final ParkingAssistantActivity activity;
    final LocationManager locationManager;
    LocationSource.OnLocationChangedListener mapListener;

    ParkingMapListener(ParkingAssistantActivity parkingAssistantActivity) {
        activity = parkingAssistantActivity;
        locationManager = (LocationManager) parkingAssistantActivity.getSystemService(Context.LOCATION_SERVICE);
    }

    // Called from the activity's onResume; (re)starts the updates once the map has activated the
    // source.
    final void onResume() {
        if (mapListener != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1.0f, this);
        }
    }

    @Override
    public final void activate(LocationSource.OnLocationChangedListener listener) {
        mapListener = listener;
        onResume();
    }

    @Override
    public final void deactivate() {
        mapListener = null;
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (mapListener != null) {
            mapListener.onLocationChanged(location);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}

// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a change of the
// map camera's target and/or zoom (null leaves that part as it is).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

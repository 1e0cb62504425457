// Stand-in for Google Play services' com.google.android.gms.maps.LocationSource: the source of the
// "my location" dot a map shows once its my-location layer is enabled.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (the
// availability check). The services this build calls are the stand-ins beside this file, which are
// always present, so the check succeeds for any context.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}

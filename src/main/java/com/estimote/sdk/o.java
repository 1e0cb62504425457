/*
 * Dialog click listener that opens the system location-source settings screen from the held
 * activity, whichever button was pressed.
 */
package com.estimote.sdk;

import android.content.DialogInterface;
import android.content.Intent;

final class o implements DialogInterface.OnClickListener {
    final DefaultRequirementsCheckerCallback$Activity a;

    o(final DefaultRequirementsCheckerCallback$Activity activity) {
        this.a = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        a.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}

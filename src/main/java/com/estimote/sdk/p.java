/*
 * Dialog click listener that asks for the coarse location permission on the held activity. The
 * outcome returns to that activity's permission-result callback under request code 1002.
 */
package com.estimote.sdk;

import android.Manifest;
import android.content.DialogInterface;

final class p implements DialogInterface.OnClickListener {
    final DefaultRequirementsCheckerCallback$Activity a;

    p(final DefaultRequirementsCheckerCallback$Activity activity) {
        this.a = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        a.requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
    }
}

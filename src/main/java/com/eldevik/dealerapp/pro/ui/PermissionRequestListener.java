/*
 * Dialog button handler that requests one permission with the request code given at construction,
 * then dismisses the dialog. The grant or denial arrives in the activity's
 * onRequestPermissionsResult under that request code.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    final SplashScreen activity;
    final String permission;
    final int requestCode;

    PermissionRequestListener(SplashScreen splashscreen, String permission, int requestCode)
    {
        activity = splashscreen;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // activity.context is cast to Activity, so this works only while that context is an
        // Activity instance.
        ActivityCompat.requestPermissions((Activity)activity.context, new String[] {
            permission
        }, requestCode);
        dialoginterface.dismiss();
    }
}

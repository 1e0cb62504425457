/*
 * Dialog button that stores true through setSplashScreenLocDenial, continues start-up with
 * SplashScreen.initialize, then closes the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.data.UserPrefs;

final class ProceedClickListener implements DialogInterface.OnClickListener {
    final SplashScreen activity;

    ProceedClickListener(SplashScreen splashscreen)
    {
        activity = splashscreen;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        UserPrefs.setSplashScreenLocDenial(activity.context, Boolean.valueOf(true));
        activity.initialize();
        dialoginterface.dismiss();
    }
}

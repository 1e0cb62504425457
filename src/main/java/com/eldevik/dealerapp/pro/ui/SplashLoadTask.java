/*
 * ImageSaveTask subclass for the splash screen that calls SplashScreen.startNextActivity when the
 * save finishes, whatever its result; the byte constructor delegates to the private one.
 */
package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.ImageSaveTask;

final class SplashLoadTask extends ImageSaveTask {
    final SplashScreen activity;

    private SplashLoadTask(SplashScreen splashscreen)
    {
        activity = splashscreen;
    }
    SplashLoadTask(SplashScreen splashscreen, byte byte0)
    {
        this(splashscreen);
    }

    protected final void onPostExecute(Object saved)
    {
        activity.startNextActivity();
    }
}

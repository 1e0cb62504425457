// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app.Crittercism), which
// SplashScreen starts with the dealer's reporting key. No report leaves the device: an uncaught
// exception is written to the log with the app id, then handed on to the handler that was there
// before, so the crash itself goes on as usual.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {
    private static volatile String appId;

    private Crittercism() {
    }

    /** The app id of the last initialize, or null before any. */
    public static String getAppId() {
        return appId;
    }

    public static synchronized void initialize(Context context, String crittercismAppId) {
        boolean installed = appId != null;
        appId = crittercismAppId;
        if (installed) {
            return;
        }
        final String packageName = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("Crittercism", "crash in " + packageName + " (app id " + appId + ") on " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}

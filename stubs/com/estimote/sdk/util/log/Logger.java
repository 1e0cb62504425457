// Stand-in for the beacon SDK's logger (com.estimote.sdk.util.log.Logger), over android.util.Log.
package com.estimote.sdk.util.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "EstimoteSDK";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

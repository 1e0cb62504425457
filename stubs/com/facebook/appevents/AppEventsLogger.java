// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger (app events).
// Events are not sent anywhere: each logged event is kept, in order, with the application it was
// logged from, and written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";

    private static final List<String> loggedEvents = new ArrayList<String>();

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger(context);
    }

    public static void activateApp(Context context) {
        newLogger(context).logEvent(EVENT_NAME_ACTIVATED_APP);
    }

    public void logEvent(String eventName) {
        synchronized (loggedEvents) {
            loggedEvents.add(eventName);
        }
        Log.d("AppEventsLogger", packageName + ": " + eventName);
    }

    public static List<String> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<String>(loggedEvents);
        }
    }
}

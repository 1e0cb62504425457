// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (push
// registration). There is no push service here: register() hands out the registration token of
// this app installation for the sender, a random id made on first use and kept in the app's
// preferences, so the same installation gets the same token again.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
            throw new IOException("INVALID_SENDER");
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String installation = prefs.getString("installation", null);
        if (installation == null) {
            installation = UUID.randomUUID().toString();
            prefs.edit().putString("installation", installation).commit();
        }
        return senderIds[0] + ":" + installation;
    }
}

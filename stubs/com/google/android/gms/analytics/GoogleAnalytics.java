// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (Google
// Analytics v4). Nothing is sent to Google: there is one tracker per tracking id, which keeps
// every hit sent through it; hits wait in a local queue until dispatchLocalHits writes them out to
// the log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final Map<String, Tracker> trackers = new LinkedHashMap<String, Tracker>();
    private final List<Map<String, String>> localHits = new ArrayList<Map<String, String>>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) {
            Log.d("GAv4", context.getPackageName() + " " + hit);
        }
        localHits.clear();
    }

    /** The tracking ids of the trackers made so far, in order. */
    public synchronized List<String> getTrackingIds() {
        return new ArrayList<String>(trackers.keySet());
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }
}

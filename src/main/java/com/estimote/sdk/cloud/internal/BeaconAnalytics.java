/*
 * Builds proximity events for beacons the account owns and queues them in a shared synchronized
 * list for batched upload. recordEvent drops beacons until the owned-device set is loaded, and
 * starts fetchOwnedDevices for that; OwnedDevicesCallback then fills ownedDevices and clears
 * fetchingOwnedDevices. After that, each owned beacon yields an Event with a timestamp, foreground
 * flag, proximity UUID, optional last known location, device id and type. Up to 100 of the newest
 * events are copied for upload when no request is pending and either more than 20 seconds passed
 * since the previous recorded event or 100 events are cached. AnalyticsUploadCallback later trims
 * the cache and decrements the pending counter.
 */
package com.estimote.sdk.cloud.internal;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Proximity;
import com.estimote.sdk.u;
import com.estimote.sdk.ag;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.model.event.Event;
import com.estimote.sdk.cloud.model.event.EventType;
import com.estimote.sdk.cloud.model.event.Location2;
import com.estimote.sdk.util.Preconditions;
import com.estimote.sdk.util.internal.UuidConstants;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BeaconAnalytics {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BeaconAnalytics instance;
    /**
     * 20 seconds, that is 20000 ms.
     */
    private static final long flushInterval = TimeUnit.SECONDS.toMillis(20);

    private Context context;
    /**
     * Shared with AnalyticsUploadCallback; compound steps such as build-then-add or clear take the
     * list's own lock.
     */
    final List cachedEvents;
    private final String androidId;
    private final LocationManager locationManager;
    private final Criteria locationCriteria;
    /**
     * Null until OwnedDevicesCallback succeeds; membership uses Beacon equality.
     */
    Set ownedDevices;
    boolean fetchingOwnedDevices;
    /**
     * Updated after every recorded owned-beacon event, not only after an upload; 0 means nothing
     * was recorded yet, so the first event never starts an upload.
     */
    private long lastFlushTime;
    /**
     * Count of uploads in flight; a new batch starts only while it is 0.
     */
    AtomicInteger pendingRequests;

    /**
     * Keeps the application context rather than the caller's, and creates the object only once
     * even when several threads race here.
     */
    public static BeaconAnalytics getInstance(Context context) {
        if (instance == null)
            synchronized (BeaconAnalytics.class) {
                if (instance == null)
                    instance = new BeaconAnalytics(context.getApplicationContext());
            }

        return instance;
    }

    private BeaconAnalytics(Context context) {
        this.context = context;
        this.cachedEvents = Collections
                .synchronizedList(new LinkedList());
        this.lastFlushTime = 0L;
        this.androidId = Settings.Secure.getString(context.getContentResolver(),
                "android_id");
        this.pendingRequests = new AtomicInteger(0);
        // This can be null, so the location lookup below checks for that before using it.
        this.locationManager = ((LocationManager) context
                .getSystemService("location"));
        this.locationCriteria = new Criteria();
        this.locationCriteria.setAccuracy(2);
    }

    private void recordEvent(Beacon beacon, EventType eventType) {
        Preconditions.checkNotNull(beacon);
        Preconditions.checkNotNull(eventType);
        // An event is recorded only when no fetch is running, the set is loaded and it contains
        // this beacon.
        if ((!this.fetchingOwnedDevices) && (this.ownedDevices != null)
                && (this.ownedDevices.contains(beacon))) {

            // This return skips the event and also leaves lastFlushTime unchanged.
            if (beacon.getProximityUUID().equals(UuidConstants.IGNORED_PROXIMITY_UUID)) return;
            // Holding the list lock makes building and adding the event atomic with respect to the
            // callback's removeAll or clear.
            synchronized (this.cachedEvents) {
                Event event = new Event();
                event.timestamp = System.currentTimeMillis();
                event.foreground = ag.b(this.context);
                event.region = beacon.getProximityUUID();
                Location2 location;
                String bestProvider;
                Location lastKnownLocation;
                // Short-circuit chain: the provider is looked up only when u.c() is true and the
                // manager exists; a null provider or a null last fix leaves gpsLocation null.
                if (u.c() && (this.locationManager != null)
                        && ((bestProvider = this.locationManager.getBestProvider(this.locationCriteria, true)) != null)
                        && ((lastKnownLocation = this.locationManager.getLastKnownLocation(bestProvider)) != null)) {
                    location = new Location2(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                } else {
                    location = null;
                }
                event.gpsLocation = location;
                event.deviceId = this.androidId;
                event.eventType = eventType;
                this.cachedEvents.add(event);
            }
            // Example: with nothing pending, 25 seconds after the previous event a batch starts;
            // with 100 cached events one starts even 5 seconds later.
            if ((this.pendingRequests.get() == 0) &&
                    (this.lastFlushTime != 0L) &&
                    ((System.currentTimeMillis() - this.lastFlushTime > flushInterval) ||
                            (this.cachedEvents.size() >= 100))) {
                this.pendingRequests.incrementAndGet();
                // Example: 150 cached gives i = 100 and subList(50, 150), the newest 100; 30
                // cached sends all 30.
                int i = Math.min(100, this.cachedEvents.size());
                // subList is only a view of the cache, so it is copied to keep the batch fixed
                // while the cache changes.
                List localList = new LinkedList(this.cachedEvents.subList(
                        this.cachedEvents.size() - i, this.cachedEvents.size()));
                CloudClient.getInstance();
                ApiCallback taskrunner = new AnalyticsUploadCallback(this, i, localList);
                CloudClient.createGson().toJson(localList);
                CloudClient.createCallAdapter(taskrunner);
            }
            this.lastFlushTime = System.currentTimeMillis();
        } else if ((this.ownedDevices == null) && (!this.fetchingOwnedDevices)) {
            fetchOwnedDevices();
        }
    }

    /**
     * Any proximity value other than the three handled constants is recorded as UNKNOWN.
     */
    public final void onBeaconProximity(Beacon paramBeacon, int proximity) {
        EventType eventType = EventType.UNKNOWN;
        switch (proximity) {
            case Proximity.IMMEDIATE:
                eventType = EventType.IMMEDIATE;
                break;

            case Proximity.NEAR:
                eventType = EventType.NEAR;
                break;

            case Proximity.FAR:
                eventType = EventType.FAR;
                break;

        }
        recordEvent(paramBeacon, eventType);
    }

    /**
     * Every beacon in the collection is recorded with the same event type, one recordEvent call
     * each.
     */
    public final void onBeaconsProximity(Collection beacons, EventType proximity) {
        Preconditions.checkNotNull(beacons);
        Iterator<Beacon> localIterator = beacons.iterator();
        while (localIterator.hasNext()) {
            recordEvent(localIterator.next(), proximity);
        }
    }

    public final void fetchOwnedDevices() {
        // Returns unless both u.b() and u.a() are true and no fetch is running; the flag is set
        // before the request so repeated recordEvent calls don't start a second fetch.
        if ((!u.b()) || (!u.a()) || (this.fetchingOwnedDevices))
            return;
        this.fetchingOwnedDevices = true;
        CloudClient.getInstance();
        ApiCallback localApiCallback = new OwnedDevicesCallback(this);
        CloudClient.createCallAdapter(localApiCallback);
    }
}

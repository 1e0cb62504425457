// Stand-in for the beacon SDK's com.estimote.sdk.service.BeaconService: scans with Android's
// BluetoothLeScanner while regions are monitored, turns each advertisement into a Beacon with the
// SDK's parser ah, and at the end of each scan period tells the manager (the reply Messenger of
// b_2, handled by e) when a region is entered (what 18, with the beacons seen) or, after a time
// without sightings, left. Errors go to registered error listeners (what 20), scan starts and stops
// to scan-status listeners (23, 24).
package com.estimote.sdk.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;
import com.estimote.sdk.ad;
import com.estimote.sdk.ag;
import com.estimote.sdk.ah;
import com.estimote.sdk.b_2;
import com.estimote.sdk.service.internal.MonitoringResult;
import com.estimote.sdk.util.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeaconService extends Service {
    public static final int ERROR_BLUETOOTH_UNAVAILABLE = 1;
    public static final int ERROR_SCAN_FAILED = 2;

    static final long EXIT_EXPIRATION_MILLIS = 30000L;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            onRequest(message);
        }
    };
    private final Messenger messenger = new Messenger(handler);

    private final Map<Region, Monitored> monitored = new LinkedHashMap<Region, Monitored>();
    private final Set<Messenger> errorListeners = new LinkedHashSet<Messenger>();
    private final Set<Messenger> scanStatusListeners = new LinkedHashSet<Messenger>();
    private long foregroundScanPeriod = 1000L;
    private long backgroundScanPeriod = 5000L;
    private BluetoothLeScanner scanner;
    private boolean scanPeriodRunning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onSighting(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onSighting(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.error("BLE scan failed: " + errorCode);
            scanner = null;
            reportError(ERROR_SCAN_FAILED);
        }
    };

    private final Runnable scanPeriodEnd = new Runnable() {
        @Override
        public void run() {
            endScanPeriod();
        }
    };

    private static final class Monitored {
        final Messenger replyTo;
        final Set<Beacon> seenThisPeriod = new LinkedHashSet<Beacon>();
        ad state = ad.OUTSIDE;
        long lastSeen;

        Monitored(Messenger replyTo) {
            this.replyTo = replyTo;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(scanPeriodEnd);
        stopScan();
        super.onDestroy();
    }

    void onRequest(Message message) {
        Bundle data = message.getData();
        switch (message.what) {
            case b_2.MSG_START_MONITORING:
                data.setClassLoader(Region.class.getClassLoader());
                Region region = data.getParcelable("region");
                if (!monitored.containsKey(region)) {
                    monitored.put(region, new Monitored(message.replyTo));
                }
                startScanPeriod();
                return;
            case b_2.MSG_REGISTER_ERROR_LISTENER:
                errorListeners.add(message.replyTo);
                return;
            case b_2.MSG_REGISTER_SCAN_STATUS_LISTENER:
                scanStatusListeners.add(message.replyTo);
                return;
            case b_2.MSG_SET_FOREGROUND_SCAN_PERIOD:
                foregroundScanPeriod = data.getLong("scanPeriod", foregroundScanPeriod);
                return;
            case b_2.MSG_SET_BACKGROUND_SCAN_PERIOD:
                backgroundScanPeriod = data.getLong("scanPeriod", backgroundScanPeriod);
                return;
            default:
                Logger.debug("Unknown request: " + message);
        }
    }

    private void startScanPeriod() {
        if (scanPeriodRunning) {
            return;
        }
        scanPeriodRunning = true;
        if (scanner == null) {
            startScan();
        }
        handler.postDelayed(scanPeriodEnd, ag.b(this) ? foregroundScanPeriod : backgroundScanPeriod);
    }

    private void startScan() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        BluetoothLeScanner leScanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            Logger.error("Bluetooth LE scanning is not available");
            reportError(ERROR_BLUETOOTH_UNAVAILABLE);
            return;
        }
        try {
            leScanner.startScan(scanCallback);
            scanner = leScanner;
            reportScanStatus(b_2.MSG_SCAN_START);
        } catch (SecurityException e) {
            Logger.error("No permission to scan for beacons", e);
            reportError(ERROR_SCAN_FAILED);
        }
    }

    private void stopScan() {
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            Logger.error("Could not stop the scan", e);
        }
        scanner = null;
        reportScanStatus(b_2.MSG_SCAN_STOP);
    }

    void onSighting(ScanResult result) {
        if (result.getScanRecord() == null) {
            return;
        }
        Beacon beacon = ah.a(result.getDevice(), result.getRssi(), result.getScanRecord());
        if (beacon == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<Region, Monitored> entry : monitored.entrySet()) {
            if (ah.a(beacon, entry.getKey())) {
                entry.getValue().seenThisPeriod.remove(beacon);
                entry.getValue().seenThisPeriod.add(beacon);
                entry.getValue().lastSeen = now;
            }
        }
    }

    void endScanPeriod() {
        scanPeriodRunning = false;
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<Region, Monitored> entry : monitored.entrySet()) {
            Monitored region = entry.getValue();
            if (!region.seenThisPeriod.isEmpty() && region.state == ad.OUTSIDE) {
                region.state = ad.INSIDE;
                reply(region.replyTo, entry.getKey(), ad.INSIDE, new ArrayList<Beacon>(region.seenThisPeriod));
            } else if (region.state == ad.INSIDE && now - region.lastSeen > EXIT_EXPIRATION_MILLIS) {
                region.state = ad.OUTSIDE;
                reply(region.replyTo, entry.getKey(), ad.OUTSIDE, new ArrayList<Beacon>());
            }
            region.seenThisPeriod.clear();
        }
        if (!monitored.isEmpty()) {
            startScanPeriod();
        }
    }

    private void reply(Messenger replyTo, Region region, ad state, List<Beacon> beacons) {
        Message message = Message.obtain(null, b_2.MSG_MONITORING_RESPONSE);
        Bundle data = new Bundle();
        data.putParcelable("monitoringResult", new MonitoringResult(region, state, beacons));
        message.setData(data);
        send(replyTo, message);
    }

    private void reportError(int errorId) {
        for (Messenger listener : errorListeners) {
            Message message = Message.obtain(null, b_2.MSG_ERROR_RESPONSE);
            Bundle data = new Bundle();
            data.putInt("errorId", errorId);
            message.setData(data);
            send(listener, message);
        }
    }

    private void reportScanStatus(int what) {
        for (Messenger listener : scanStatusListeners) {
            send(listener, Message.obtain(null, what));
        }
    }

    private static void send(Messenger to, Message message) {
        try {
            to.send(message);
        } catch (RemoteException e) {
            Logger.error("Could not reply to the beacon manager", e);
        }
    }
}

// Stand-in for the beacon SDK's beacon manager (com.estimote.sdk.b_2, BeaconManager): binds to
// BeaconService (connect), keeps the monitoring listener and asks the service to monitor a region.
// Replies come back to the handler e; the connection callbacks are in f.
package com.estimote.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.estimote.sdk.service.BeaconService;
import com.estimote.sdk.util.log.Logger;

public final class b_2 {
    public static final int MSG_START_MONITORING = 4;
    public static final int MSG_MONITORING_RESPONSE = 18;
    public static final int MSG_REGISTER_ERROR_LISTENER = 19;
    public static final int MSG_ERROR_RESPONSE = 20;
    public static final int MSG_SET_FOREGROUND_SCAN_PERIOD = 21;
    public static final int MSG_SET_BACKGROUND_SCAN_PERIOD = 22;
    public static final int MSG_SCAN_START = 23;
    public static final int MSG_SCAN_STOP = 24;
    public static final int MSG_REGISTER_SCAN_STATUS_LISTENER = 25;

    private final Context context;
    private final Messenger replyTo;
    private final f connection;
    private boolean bound;

    /** Messenger to the bound service; null while not connected. */
    Messenger f;
    /** Listeners for the other replies e reads (ranging, nearables, Eddystone, telemetry, location, errors, scan status). */
    Object g;
    h h_2;
    Object i;
    Object j;
    Object k;
    Object l;
    Object m;
    Object o;
    /** Ready callback of connect. */
    l n;
    /** Scan periods (ms) and region waiting to be sent once connected. */
    Long p;
    Long q;
    Region r;

    public b_2(Context context) {
        this.context = context.getApplicationContext();
        this.replyTo = new Messenger(new e(this));
        this.connection = new f(this);
    }

    /** connect: binds to BeaconService and calls back once it is ready. */
    public final void a(l callback) {
        n = callback;
        if (f != null) {
            callback.a();
        } else if (!bound) {
            bound = context.bindService(new Intent(context, BeaconService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** setMonitoringListener. */
    public final void a(h listener) {
        h_2 = listener;
    }

    /** startMonitoring: sent at once when connected, otherwise once the service connects. */
    public final void a(Region region) {
        r = region;
        if (f != null) {
            Bundle data = new Bundle();
            data.putParcelable("region", region);
            send(MSG_START_MONITORING, data);
        }
    }

    final void registerErrorListener() {
        send(MSG_REGISTER_ERROR_LISTENER, null);
    }

    final void registerScanStatusListener() {
        send(MSG_REGISTER_SCAN_STATUS_LISTENER, null);
    }

    final void sendScanPeriod(Long scanPeriodMillis, int what) {
        Bundle data = new Bundle();
        data.putLong("scanPeriod", scanPeriodMillis);
        send(what, data);
    }

    private void send(int what, Bundle data) {
        Message message = Message.obtain(null, what);
        if (data != null) {
            message.setData(data);
        }
        message.replyTo = replyTo;
        try {
            f.send(message);
        } catch (RemoteException e) {
            Logger.error("Error while sending message " + what + " to the beacon service", e);
        }
    }
}

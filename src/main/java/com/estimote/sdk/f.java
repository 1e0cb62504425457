/*
 * Reacts to binding with the service. On connect it stores a Messenger for the binder in the b_2
 * field f and replays requests that were set earlier on that instance. On disconnect it clears the
 * Messenger.
 */
package com.estimote.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class f implements ServiceConnection {
    final b_2 a;

    f(final b_2 service) {
        this.a = service;
    }

    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        this.a.f = new Messenger(paramIBinder);
        if (this.a.m != null) {
            this.a.registerErrorListener();
        }
        if (this.a.o != null) {
            this.a.registerScanStatusListener();
        }
        if (this.a.p != null) {
            this.a.sendScanPeriod(this.a.p, 21);
            // Cleared after sending so a later reconnect does not resend this period; m, o and r
            // are not cleared and are applied again on every connect.
            this.a.p = null;
        }
        if (this.a.q != null) {
            this.a.sendScanPeriod(this.a.q, 22);
            this.a.q = null;
        }
        if (this.a.r != null) {
            this.a.a(this.a.r);
        }
        if (this.a.n != null) {
            this.a.n.a();
            // Invoked once, then dropped so it does not run again on a reconnect.
            this.a.n = null;
        }
    }

    public final void onServiceDisconnected(ComponentName paramComponentName) {
        com.estimote.sdk.util.log.Logger.error("Service disconnected, crashed? " + paramComponentName);
        this.a.f = null;
    }
}

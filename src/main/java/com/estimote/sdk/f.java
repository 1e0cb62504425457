package com.estimote.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Binding callback. On connect it stores a Messenger for the binder, then acts on each non-null
 * field in a fixed order.
 */
final class f implements ServiceConnection {
    final b_2 a;

    private f(final b_2 service) {
        this.a = service;
    }

    f(final b_2 service, byte paramByte) {
        this(service);
    }

    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        this.a.f = new Messenger(paramIBinder);
        if (this.a.m != null) {
            b_2.access$2600(this.a);
        }
        if (this.a.o != null) {
            b_2.access$2700(this.a);
        }
        if (this.a.p != null) {
            b_2.access$2800(this.a, this.a.p, 21);
            b_2.access$1400(this.a);
        }
        if (this.a.q != null) {
            b_2.access$2800(this.a, this.a.q, 22);
            b_2.access$1600(this.a);
        }
        if (this.a.r != null) {
            b_2.access$1100(this.a, this.a.r);
        }
        if (this.a.n != null) {
            this.a.n.a();
            b_2.access$1900(this.a);
        }
    }

    public final void onServiceDisconnected(ComponentName paramComponentName) {
        com.estimote.sdk.b.a.h.e("Service disconnected, crashed? " + paramComponentName);
        // Cleared on disconnect, so a dead binder is not reused. It is set again only on the next
        // onServiceConnected.
        this.a.f = null;
    }
}

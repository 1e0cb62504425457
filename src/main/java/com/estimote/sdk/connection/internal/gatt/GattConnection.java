/*
 * Tears down a GATT connection while holding the object's monitor: disconnect calls reset, which
 * first closes the link and then marks the state disconnected. Closing releases the operation
 * lock, closes and drops the BluetoothGatt, cancels the pending timeout callback and clears the
 * queued operations.
 */
package com.estimote.sdk.connection.internal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.estimote.sdk.util.OperationLock;
import com.estimote.sdk.util.log.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(18)
public final class GattConnection {

    private OperationLock lock;
    private BluetoothGatt gatt;
    private ConcurrentLinkedQueue queue;
    private int state;
    private Handler handler;
    private Runnable timeoutRunnable;

    public final void disconnect() {
        reset();
    }

    private synchronized void reset() {
        closeGatt();
        state = ConnectionState.DISCONNECTED;
    }

    private synchronized void closeGatt() {
        lock.release();

        if (gatt != null) {
            // An exception from close is only logged, so the cleanup steps after it still run.
            try {
                gatt.close();
            } catch (Exception e) {
                Logger.error("GATT connection close throws an exception", e);
            }
        }

        gatt = null;
        handler.removeCallbacks(timeoutRunnable);
        queue.clear();
    }

}

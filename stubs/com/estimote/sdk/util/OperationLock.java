// Stand-in for the beacon SDK's com.estimote.sdk.util.OperationLock: lets one GATT operation run
// at a time.
package com.estimote.sdk.util;

import java.util.concurrent.Semaphore;

public final class OperationLock {
    private final Semaphore semaphore = new Semaphore(1);

    public void acquire() throws InterruptedException {
        semaphore.acquire();
    }

    public synchronized void release() {
        if (semaphore.availablePermits() == 0) {
            semaphore.release();
        }
    }
}

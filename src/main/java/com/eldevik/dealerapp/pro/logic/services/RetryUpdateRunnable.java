/*
 * Calls startUpdate again, which reposts this runnable while still offline, so retries repeat
 * every 5000 ms until a network is found.
 */
package com.eldevik.dealerapp.pro.logic.services;

final class RetryUpdateRunnable implements Runnable {
    final MainDataUpdateService service;

    RetryUpdateRunnable(MainDataUpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.startUpdate();
    }
}

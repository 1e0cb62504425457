/*
 * Completion handler for one analytics upload batch. On success it removes the sent events from
 * the owner's shared cache while holding that list's lock. On failure it empties the whole cache
 * once it holds 500 or more events. Both paths decrement the owner's pending-request counter, and
 * recordEvent needs that counter at zero before it starts another batch.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.exception.ApiException;
import com.estimote.sdk.util.log.Logger;

import java.util.List;

final class AnalyticsUploadCallback
        implements ApiCallback {
    final BeaconAnalytics owner;
    final int eventCount;
    final List events;

    AnalyticsUploadCallback(BeaconAnalytics owner, int evtCount, List evtList) {
        this.owner = owner;
        this.eventCount = evtCount;
        this.events = evtList;
    }

    @Override
    public final void onSuccess(Object paramObject) {
        Logger
                .debug("Sent " + this.eventCount + " events for analytics.");
        synchronized (this.owner.cachedEvents) {
            // The batch list holds the same Event objects that were copied out of the cache, so
            // removeAll takes out the sent ones by matching against them.
            this.owner.cachedEvents.removeAll(this.events);
        }
        this.owner.pendingRequests.decrementAndGet();
    }

    @Override
    public final void onError(ApiException paramOstrichException) {
        Logger.debug("Failed to send Beaconly analytics. Message: " + paramOstrichException.getMessage());
        // Below 500 cached events a failure keeps everything for a later batch, for example 120
        // events stay; at 500 or more all of them are dropped.
        if (this.owner.cachedEvents.size() >= 500) {
            synchronized (this.owner.cachedEvents) {
                this.owner.cachedEvents.clear();
                Logger.debug("Cannot send Beaconly analytics. Dropping cached data.");
            }
        }

        this.owner.pendingRequests.decrementAndGet();
    }
}

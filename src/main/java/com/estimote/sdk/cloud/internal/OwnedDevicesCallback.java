/*
 * Completion handler for BeaconAnalytics.fetchOwnedDevices. On success it replaces the owner's
 * ownedDevices with a new synchronized set of Beacons built from the returned BeaconInfo list,
 * then clears fetchingOwnedDevices so that recordEvent starts matching. On error it clears the
 * flag and logs, leaving ownedDevices unchanged; while the set is still null, the next recordEvent
 * triggers another fetch.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.model.BeaconInfo;
import com.estimote.sdk.exception.ApiException;
import com.estimote.sdk.util.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class OwnedDevicesCallback
        implements ApiCallback {
    /**
     * Set to null by the only constructor.
     */
    final ApiCallback callback;
    final BeaconAnalytics owner;

    OwnedDevicesCallback(BeaconAnalytics owner) {
        this.owner = owner;
        this.callback = null;
    }

    @Override
    public final void onSuccess(Object data) {
        List localList = (List) data;

        // A new set replaces any earlier one rather than merging into it.
        this.owner.ownedDevices = Collections.synchronizedSet(new HashSet());
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            BeaconInfo localBeaconInfo = (BeaconInfo) localIterator.next();
            // recordEvent tests membership with contains on these Beacons, so Beacon equality
            // decides which scanned beacons count as owned.
            this.owner.ownedDevices.add(new Beacon(localBeaconInfo.proximityUUID, localBeaconInfo.macAddress, localBeaconInfo.major, localBeaconInfo.minor, 0, 0));
        }

        // The set is assigned before the flag clears.
        this.owner.fetchingOwnedDevices = false;
        if (this.callback != null)
            this.callback.onSuccess(null);
    }

    @Override
    public final void onError(ApiException e) {
        this.owner.fetchingOwnedDevices = false;
        Logger.error("Unable to obtain owned devices for Analytics", e);
        if (this.callback != null)
            this.callback.onError(e);
    }
}

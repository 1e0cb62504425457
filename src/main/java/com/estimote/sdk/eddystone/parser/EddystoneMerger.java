/*
 * Combines Eddystone UID frames with telemetry from the same device into single Eddystone objects,
 * strongest signal first. mergeFrames takes the UID and telemetry packets from a ScanResultCache,
 * pairs each UID frame with a telemetry frame by MAC address, and sorts the result with
 * RssiComparator. A separate set of address strings is built up through the add and remove calls.
 */
package com.estimote.sdk.eddystone.parser;

import com.estimote.sdk.MacAddress;
import com.estimote.sdk.connection.internal.PacketType;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.service.internal.ScanResultCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EddystoneMerger {

    private static final Comparator RSSI_COMPARATOR = new RssiComparator();

    private Set addressFilter = new HashSet();

    public final void addAddress(String address) {
        addressFilter.add(address);
    }

    public final void removeAddress(String address) {
        addressFilter.remove(address);
    }

    public final boolean hasFilters() {
        return !addressFilter.isEmpty();
    }

    public final boolean isFiltering() {
        return !addressFilter.isEmpty();
    }

    /**
     * The output has exactly one entry per UID frame; telemetry frames with no matching UID frame
     * are dropped, and a UID frame without telemetry keeps null telemetry fields.
     */
    public static List mergeFrames(ScanResultCache frames) {
        List uidFrames = frames.getPackets(PacketType.EDDYSTONE_UID);
        List telemetryFrames = frames.getPackets(PacketType.EDDYSTONE_TELEMETRY);
        List mergedFrames = new ArrayList();
        Iterator iterator = uidFrames.iterator();
        while (iterator.hasNext()) {
            Eddystone uidFrame = (Eddystone) iterator.next();
            Eddystone telemetryFrame = findTelemetry(telemetryFrames, uidFrame.macAddress);
            mergedFrames.add(new Eddystone(uidFrame.macAddress,
                    uidFrame.txPower,
                    uidFrame.rssi,
                    uidFrame.namespace, uidFrame.instance,
                    uidFrame.url,
                    telemetryFrame == null ? null : telemetryFrame.telemetryLastSeen,
                    telemetryFrame == null ? null : telemetryFrame.telemetry,
                    uidFrame.eid));
        }
        // For example, UID frames at RSSI -80 and -60 come out as -60 then -80.
        Collections.sort(mergedFrames, RSSI_COMPARATOR);
        return mergedFrames;
    }

    private static Eddystone findTelemetry(List telemetryFrames, MacAddress address) {
        Iterator iterator = telemetryFrames.iterator();
        while (iterator.hasNext()) {
            Eddystone telemetryFrame = (Eddystone) iterator.next();
            // The first telemetry frame with an equal MAC is used, and later ones from the same
            // device are ignored.
            if (address.equals(telemetryFrame.macAddress)) {
                return telemetryFrame;
            }
        }
        return null;
    }

}

/*
 * Sorts Eddystone objects by descending RSSI: for -60 against -80 compare returns -1, so -60 comes
 * first; equal values return 0.
 */
package com.estimote.sdk.eddystone.parser;

import com.estimote.sdk.eddystone.Eddystone;

import java.util.Comparator;

final class RssiComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Eddystone e1 = (Eddystone) o1;
        Eddystone e2 = (Eddystone) o2;
        if (e2.rssi < e1.rssi) {
            return -1;
        }
        if (e2.rssi == e1.rssi) {
            return 0;
        }
        return 1;
    }
}

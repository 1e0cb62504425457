/*
 * Starts one BeaconReportTask per beacon in each received list, passing the stored ActionBarTabs
 * and two integers read from that beacon.
 */
package com.eldevik.dealerapp.pro.ui;

import com.estimote.sdk.Beacon;

import java.util.List;

final class BeaconRangeListener implements com.estimote.sdk.h {

    final ActionBarTabs tabs;

    BeaconRangeListener(ActionBarTabs actionBarTabs) {
        this.tabs = actionBarTabs;
    }

    @Override
    public final void a(List beacons) {
        for (Beacon b : (List<Beacon>) beacons) {
            new BeaconReportTask(tabs).execute(new Integer[]{b.c(), b.d()});
        }
    }
}

/*
 * When the callback fires, builds a beacon region from the dealer's stored UUID and passes it to
 * the tab activity's beacon manager.
 */
package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.data.MainDataReader;
import com.estimote.sdk.Region;

import java.util.UUID;

final class BeaconRegionListener implements com.estimote.sdk.l {
    final ActionBarTabs tabs;

    BeaconRegionListener(ActionBarTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void a() {
        // A dealer without beacons has no UUID, and nothing is monitored.
        if (MainDataReader.getBeaconUuid(tabs.context).length() == 0) return;
        // UUID.fromString throws IllegalArgumentException if the stored value is not in UUID form.
        // No major or minor value is given.
        Region region = new Region("test", UUID.fromString(MainDataReader.getBeaconUuid(tabs.context)),
                null, null);

        this.tabs.beaconManager.a(region);
    }
}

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
        // UUID.fromString throws if the value from MainDataReader is not a valid UUID string.
        Region region = new Region("test", UUID.fromString(MainDataReader.getBeaconUuid(tabs.context)),
                null, null);

        this.tabs.beaconManager.a(region);
    }
}

/*
 * Checks where the INVENTORY tile leads under two server setups started through InventoryRig. With
 * the rig started with 1, the inventory tab's view is shown. With 2, the tile's click listener,
 * built by ActionDispatcher on a bare Activity, starts WebViewActivity with the saved location's
 * inventory fallback URL as its url extra.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealerserver.DealerServer;

/** The INVENTORY tile opens the native inventory tab, or the location's fallback web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryFragmentTest {
    @Test
    public void tileOpensTheNativeTabWhereTheLocationEnablesIt() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            assertTrue(InventoryRig.openInventoryTab().getView().isShown());
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void tileOpensTheFallbackPageWhereNativeInventoryIsOff() throws Exception {
        DealerServer server = InventoryRig.start(2);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The listener is built for a plain Activity with an empty third argument and is
            // clicked with a null view, so the click needs neither a real view nor the tabs
            // screen.
            ActionDispatcher.createClickListener(caller, TileType.INVENTORY, "", "home_screen").onClick(null);
            Intent web = shadowOf(caller).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The url extra must equal the inventoryFallbackUrl of the saved location.
            assertEquals(LocationManager2.getSavedLocation(caller).inventoryFallbackUrl, web.getStringExtra("url"));
        } finally {
            InventoryRig.stop(server);
        }
    }
}

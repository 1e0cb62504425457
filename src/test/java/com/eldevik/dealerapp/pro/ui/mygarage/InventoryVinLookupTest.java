/*
 * Drives the inventory VIN lookup from two entry points: the INVENTORY_VIN_SCANNER tile with
 * manual entry picked from its choice dialog, or the VIN entry screen opened with a scanned VIN
 * already in its extras. Each test starts the dealer server through InventoryRig and follows the
 * intents the app starts, screen by screen. Each test stops the server in a finally block, so a
 * failed assertion still releases it. A VIN the dealer has ends on the inventory pager showing
 * that vehicle's page. An unknown one keeps the user on the entry screen with an alert.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryDetailFragment;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import dealerserver.DealerServer;

/** The INVENTORY_VIN_SCANNER tile, a VIN typed or scanned, the dealer's vehicle with that VIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryVinLookupTest {
    @Test
    public void typedVinOpensTheVehicleAndAnUnknownOneShowsTheAlert() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            // A bare Activity is enough as the caller: the tile's listener only needs a context to
            // show its dialog from and to start the next screen from.
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The listener is called directly with a null view, and the tile's first response is
            // the choice dialog read on the next line.
            ActionDispatcher.createClickListener(caller, TileType.INVENTORY_VIN_SCANNER, "", "home_screen").onClick(null);
            ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
            // Matches the label rather than a fixed index, so the test does not depend on the
            // order of the dialog's choices.
            for (int i = 0; i < choices.getCount(); i++) {
                if (choices.getAdapter().getItem(i).equals("Manually Enter VIN")) {
                    shadowOf(choices).performItemClick(i);
                }
            }
            VehicleInputVinActivity entry = InventoryRig.open(InventoryRig.next(caller, VehicleInputVinActivity.class));

            ((EditText) entry.findViewById(R.id.proVehicleVinActivityInput)).setText("nrv1fnw22r0001004");
            // The VIN was typed in lowercase and the page is expected to show it uppercased, so
            // the lookup must match regardless of case.
            entry.findViewById(R.id.proVehicleVinActivityButton).performClick();
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(entry, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            assertEquals("NRV1FNW22R0001004", vin(page));

            ((EditText) entry.findViewById(R.id.proVehicleVinActivityInput)).setText("NRV1FNW22R0009999");
            // The same entry screen is reused for a VIN the dealer does not have.
            entry.findViewById(R.id.proVehicleVinActivityButton).performClick();
            // The alert appears only after the lookup's background work, so the test polls for it
            // instead of checking at once.
            InventoryRig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(entry.getString(R.string.couldn_t_find_vin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Null shows that the unknown VIN started no screen.
            assertNull(shadowOf(entry).getNextStartedActivity());
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void scannedVinOpensTheVehicle() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            // The extras are what the VIN reader hands back: inventory as the calling flow and the
            // VIN already filled in, so only the button needs pressing.
            Intent scanned = new Intent(Robolectric.buildActivity(Activity.class).get(), VehicleInputVinActivity.class)
                    .putExtra("originalActivity", "inventory").putExtra("fromWhatActivity", "vinReader")
                    .putExtra("vin", "VLR3TAL26T0001001");
            VehicleInputVinActivity entry = InventoryRig.open(scanned);
            entry.findViewById(R.id.proVehicleVinActivityButton).performClick();
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(entry, InventoryFragmentStatePager.class));
            assertEquals("VLR3TAL26T0001001", vin(InventoryRig.shownPage(pager)));
        } finally {
            InventoryRig.stop(server);
        }
    }

    /**
     * The page must already be created, since getView() is null before a fragment has its view.
     */
    private static String vin(InventoryDetailFragment page) {
        return ((android.widget.TextView) page.getView().findViewById(R.id.inventoryDetailVin)).getText().toString();
    }
}

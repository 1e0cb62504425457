/*
 * Follows the favourites feature across screens. First, the inventory tab's favourites button
 * opens InventoryFavoritesActivity with a count of zero. Next, two vehicles are favourited from
 * the used list's detail pager, after which the same button opens an InventoryListViewActivity of
 * those two. Finally, one is removed from its detail page, and pausing and resuming that list
 * through its ActivityController brings the title count and the vins down to the one left.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dealerserver.DealerServer;

/** The saved vehicles: none yet, two saved from their pages, one opened and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryFavoritesTest {
    @Test
    public void savedVehiclesAreListedOpenedAndRemoved() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryFragment tab = InventoryRig.openInventoryTab();
            tab.getView().findViewById(R.id.inventoryFavoritesBtn).performClick();
            // With nothing saved, the favourites button starts InventoryFavoritesActivity, titled
            // with a count of 0.
            InventoryFavoritesActivity none = InventoryRig.open(InventoryRig.next(tab.getActivity(), InventoryFavoritesActivity.class));
            assertEquals(none.getString(R.string.favorites) + " (0)", none.getSupportActionBar().getTitle());

            tab.getView().findViewById(R.id.inventoryUsedBtn).performClick();
            InventoryListViewActivity used = InventoryRig.open(InventoryRig.next(tab.getActivity(), InventoryListViewActivity.class));
            // Two rows must exist, because the pager is moved to item 1 below.
            InventoryRig.waitFor(() -> used.inventoryListView.getChildCount() > 1);
            InventoryRig.tapRow(used.inventoryListView, 0);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(used, InventoryFragmentStatePager.class));
            toggleFavourite(InventoryRig.shownPage(pager));
            pager.inventoryPager.setCurrentItem(1);
            toggleFavourite(InventoryRig.shownPage(pager));
            // Pager items 0 and 1 are list positions 0 and 1, so these are the two saved vins, in
            // save order.
            List<String> saved = Arrays.asList(((Inventory) used.vehicles.get(0)).vin, ((Inventory) used.vehicles.get(1)).vin);
            InventoryRig.close(pager);

            tab.getView().findViewById(R.id.inventoryFavoritesBtn).performClick();
            // Once favourites exist, the same button starts the list screen instead of
            // InventoryFavoritesActivity.
            Intent favouritesIntent = InventoryRig.next(tab.getActivity(), InventoryListViewActivity.class);
            // The controller is kept so that the list can be paused and resumed after the removal.
            ActivityController<InventoryListViewActivity> controller = InventoryRig.openController(favouritesIntent);
            InventoryListViewActivity favourites = controller.get();
            assertEquals(favourites.getString(R.string.favorites) + " (2)", favourites.getSupportActionBar().getTitle());
            assertEquals(saved, vins(favourites));

            InventoryRig.waitFor(() -> favourites.inventoryListView.getChildCount() > 1);
            InventoryRig.tapRow(favourites.inventoryListView, 1);
            InventoryFragmentStatePager favouritePager = InventoryRig.open(InventoryRig.next(favourites, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(favouritePager);
            assertEquals(saved.get(1), page.vehicle.vin);
            toggleFavourite(page);
            // The title count and the vins are checked only after this pause and resume, which is
            // when the list must show the removal.
            controller.pause().resume();
            assertEquals(favourites.getString(R.string.favorites) + " (1)", favourites.getSupportActionBar().getTitle());
            assertEquals(saved.subList(0, 1), vins(favourites));
        } finally {
            InventoryRig.stop(server);
        }
    }

    private static void toggleFavourite(InventoryDetailFragment page) {
        ((Toolbar) page.rootView.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
    }

    /**
     * Copies the vins of list.vehicles in list order, so the comparisons above also check order.
     */
    private static List<String> vins(InventoryListViewActivity list) {
        List<String> vins = new ArrayList<>();
        for (Object v : list.vehicles) {
            vins.add(((Inventory) v).vin);
        }
        return vins;
    }
}

/*
 * Opens a vehicle from an inventory list into the detail pager and checks what one
 * InventoryDetailFragment page shows and starts. The first test walks one page in order: its
 * title, paging, the contact buttons labelled from ButtonTitles, the quote and call actions, the
 * payment offers and their dialog, sharing, and the favourite toggle. The second test takes the
 * first used vehicle by ascending price, which has a sale price of "0". Each test starts a
 * DealerServer through InventoryRig and stops it in finally. The helpers read the page's rootView
 * and contactInfos and a FavoritesStore.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.FavoritesStore;
import com.eldevik.dealerapp.pro.data.xml.DepartmentManager;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dealerserver.DealerServer;

/** The detail pager over the list, its buttons, share, favourite and payment offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryDetailFragmentTest {
    @Test
    public void pagerShowsTheTappedVehicleWithButtonsOffersAndFavourite() throws Exception {
        // The same 1 is later looked up as a location id for the call check.
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryNewBtn);
            // Row 1 rather than 0 is tapped, so the page shown is not simply the pager's first
            // item.
            InventoryRig.tapRow(list.inventoryListView, 1);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            Inventory vehicle = (Inventory) list.vehicles.get(1);
            assertEquals(vehicle.year + " " + vehicle.make + " " + vehicle.model, text(page, R.id.inventoryDetailYearModel));

            // Moving to page 0 and back checks that pager positions follow list positions; page is
            // then read again, because the shown fragment changes with the current item.
            pager.inventoryPager.setCurrentItem(0);
            InventoryDetailFragment first = InventoryRig.shownPage(pager);
            assertEquals(((Inventory) list.vehicles.get(0)).vin, text(first, R.id.inventoryDetailVin));
            pager.inventoryPager.setCurrentItem(1);
            page = InventoryRig.shownPage(pager);

            // the buttons: the dealer's types, labelled with their titles
            InventoryDetailFragment shown = page;
            // The buttons are built only once contactInfos are there, so the wait needs both
            // before any label is read.
            InventoryRig.waitFor(() -> shown.contactInfos != null && ((ViewGroup) shown.rootView.findViewById(R.id.inventoryDetailButtonsLayout)).getChildCount() > 0);
            List<String> labels = new ArrayList<>();
            ViewGroup rows = (ViewGroup) page.rootView.findViewById(R.id.inventoryDetailButtonsLayout);
            for (int r = 0; r < rows.getChildCount(); r++) {
                for (int b = 0; b < ((ViewGroup) rows.getChildAt(r)).getChildCount(); b++) {
                    // Each button is a ViewGroup whose child at index 1 holds its label. Rows and
                    // buttons are read in order, so the layout order must match the ButtonTitles
                    // order.
                    labels.add(((TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(r)).getChildAt(b)).getChildAt(1)).getText().toString());
                }
            }
            // the history button is labelled with the location's report name
            List<String> titles = new ArrayList<>(Arrays.asList(page.getResources().getStringArray(R.array.ButtonTitles)));
            // indexOf gives a position in contactInfos that is used here as a position in
            // ButtonTitles and below as a view id, so all three must line up by index. The label
            // is the second comma field of historyUrl: a value "x,Report" gives "Report".
            titles.set(indexOf(page, "carfax"), LocationManager2.getSavedLocation(pager).historyUrl.split(",")[1]);
            assertEquals(titles, labels);
            page.rootView.findViewById(indexOf(page, "quote")).performClick();
            Intent quote = shadowOf(pager).getNextStartedActivity();
            assertEquals(IdentityActivity.class.getName(), quote.getComponent().getClassName());
            // The quote button starts IdentityActivity with the message type and the shown
            // vehicle, passed as a parcelable.
            assertEquals("quote", quote.getStringExtra("typeOfMessage"));
            assertEquals(vehicle.vin, ((Inventory) quote.getParcelableExtra("nChosenVehicle")).vin);

            // a new vehicle's call goes to the sales department of its location
            page.rootView.findViewById(indexOf(page, "phone")).performClick();
            int location = LocationManager2.indexOfLocationId(pager, 1);
            // The list was opened with the new-vehicles button, and the message must end with the
            // sales department's phone for the location found at that index.
            assertEquals("Would you like to call \n" + DepartmentManager.getDepartment(pager, "sales", location).phone,
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // the payment offers of this vehicle's price: a lease row and a loan row
            InventoryRig.waitFor(() -> shown.offerLogixLayout.getVisibility() == View.VISIBLE);
            // The offers layout stays hidden until the offers load, and its text carries the
            // count, 2 here.
            assertEquals(page.getString(R.string.payment_offers_available, 2), shown.offerLogixText.getText().toString());
            page.offerLogixLayout.performClick();
            ListView offers = ShadowAlertDialog.getLatestAlertDialog().getListView();
            List<String> types = new ArrayList<>();
            for (OfferLogixDeal deal : page.offerLogixDeals) {
                types.add(deal.getLoanType());
                // Every payment must parse as a number above zero; a non-numeric value throws
                // NumberFormatException here.
                assertTrue(Double.parseDouble(deal.getPayment()) > 0);
            }
            assertTrue(types.contains("Lease") && types.contains("Finance"));
            assertEquals(2, offers.getAdapter().getCount());
            // Dialog row 1 must start a quote carrying offerLogixDeals[1], so the dialog rows
            // follow the array order.
            shadowOf(offers).performItemClick(1);
            Intent offerQuote = shadowOf(pager).getNextStartedActivity();
            assertEquals("quote", offerQuote.getStringExtra("typeOfMessage"));
            assertEquals(page.offerLogixDeals[1].getPayment(), ((OfferLogixDeal) offerQuote.getParcelableExtra("offerLogixDeal")).getPayment());

            // share, then the favourite kept in the store and taken out again
            Toolbar toolbar = (Toolbar) page.rootView.findViewById(R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.inventory_detail_menu_share, 0);
            // The started intent wraps the shared one in EXTRA_INTENT. Its text is the first photo
            // field, so photos "a,b" gives "a".
            Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(vehicle.photos.split(",")[0], share.getStringExtra(Intent.EXTRA_TEXT));
            // The same menu item toggles: the first press puts the vin in the store, and the
            // second takes it out.
            toolbar.getMenu().performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
            assertTrue(isFavourite(page, vehicle));
            toolbar.getMenu().performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
            assertFalse(isFavourite(page, vehicle));
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void vehicleWithoutSalePriceShowsCallForPriceAndNoOffers() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryUsedBtn);
            // Navigation item 9 is the one that sets sortOrder to price_ASC. The wait checks that
            // together with a full first page and laid-out rows.
            list.getSupportActionBar().setSelectedNavigationItem(9);
            InventoryRig.waitFor(() -> list.sortOrder.equals("price_ASC") && list.vehicles.size() >= 20 && list.inventoryListView.getChildCount() > 0);
            InventoryRig.tapRow(list.inventoryListView, 0);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            // Sorted by price from low to high, position 0 is a vehicle whose sale price is "0".
            assertEquals("0", page.vehicle.salePrice);
            assertEquals(page.getString(R.string.call_for_price), text(page, R.id.inventoryDetailSalePrice));
            assertEquals(View.GONE, page.rootView.findViewById(R.id.inventoryDetailRetailPrice).getVisibility());
            // Settling first lets any late offers response arrive, so GONE means that no offers
            // exist, not that they have not loaded yet.
            InventoryRig.settle();
            assertEquals(View.GONE, page.offerLogixLayout.getVisibility());
        } finally {
            InventoryRig.stop(server);
        }
    }

    private static String text(InventoryDetailFragment page, int id) {
        return ((TextView) page.rootView.findViewById(id)).getText().toString();
    }

    /**
     * Matches the type name against getEmail() of each contact info and returns the first match.
     * The result serves both as an array index and as a button view id, and an AssertionError is
     * thrown when no button has that type.
     */
    private static int indexOf(InventoryDetailFragment page, String type) {
        for (int i = 0; i < page.contactInfos.length; i++) {
            if (page.contactInfos[i].getEmail().equals(type)) {
                return i;
            }
        }
        throw new AssertionError("no " + type + " button");
    }

    /**
     * Opens its own FavoritesStore on the page's activity for one lookup by vin and closes it, so
     * each call reads the store as the last toggle left it.
     */
    private static boolean isFavourite(InventoryDetailFragment page, Inventory vehicle) {
        FavoritesStore store = new FavoritesStore(page.getActivity());
        store.open();
        boolean found = store.findByVin(vehicle.vin).size() > 0;
        store.close();
        return found;
    }
}

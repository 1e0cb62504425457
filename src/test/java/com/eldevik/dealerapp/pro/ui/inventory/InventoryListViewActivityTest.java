/*
 * Checks InventoryListViewActivity over DealerServer data. The used list's first page is exactly
 * 20 vehicles, scrolling to the end loads further pages up to numOfVehicles, and navigation item 9
 * switches sortOrder to price_ASC and reloads. A second test holds the tasks of the paused
 * AsyncTask shadow, so that a sort picked while page 2 is still pending must leave only the new
 * order's first page. The last test binds rows straight from the adapter to check the sale price,
 * the struck retail price and the call-for-price text.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import dealerserver.DealerServer;

/** The list of a server query, 20 a page, the next page at the end, the sort, the row rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryListViewActivityTest {
    @Test
    public void usedListPagesAndSorts() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryUsedBtn);
            // Exactly 20 after the first load is the page size, and every vehicle on it must be of
            // type used.
            InventoryRig.waitFor(() -> list.vehicles.size() == 20);
            for (Object v : list.vehicles) {
                assertEquals("used", ((Inventory) v).type);
            }
            // More than 20 in total means paging has a further page to load.
            assertTrue(list.numOfVehicles > 20);

            InventoryRig.waitFor(() -> {
                list.inventoryListView.scrollBy(0, 100_000);
                return list.vehicles.size() == list.numOfVehicles;
            });
            // The default order, checked on the first 20, is year descending.
            assertSorted(list, "year", false);

            list.getSupportActionBar().setSelectedNavigationItem(9);
            InventoryRig.waitFor(() -> list.sortOrder.equals("price_ASC") && list.vehicles.size() >= 20);
            assertEquals("price_ASC", list.sortOrder);
            assertSorted(list, "price", true);
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void sortPickedWhileTheNextPageLoadsGetsOnlyTheNewOrder() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryUsedBtn);
            InventoryRig.waitFor(() -> list.vehicles.size() == 20);
            // requests are held until the sort has reloaded the list
            List<Runnable> held = new ArrayList<>();
            // While the executor is overridden, each task goes into held instead of running, so
            // the page-2 request from the scroll cannot finish before the sort is picked.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            list.inventoryListView.scrollBy(0, 100_000);
            // The scroll has already moved the page counter to 2, though that page's data has not
            // arrived.
            assertEquals(2, list.page);
            list.getSupportActionBar().setSelectedNavigationItem(9);
            InventoryRig.waitFor(() -> list.sortOrder.equals("price_ASC"));
            // Passing null restores the normal executor; the held tasks then run on the thread
            // pool, all after the sort was picked.
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
            InventoryRig.settle();
            // Exactly 20 means that the old order's page 2 was not appended to the reloaded list.
            assertEquals(20, list.vehicles.size());
            assertSorted(list, "price", true);
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void rowShowsSalePriceStruckRetailOrCallForPrice() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryUsedBtn);
            list.getSupportActionBar().setSelectedNavigationItem(9);
            InventoryRig.waitFor(() -> list.sortOrder.equals("price_ASC") && list.vehicles.size() >= 20);
            RecyclerView.Adapter adapter = list.inventoryListView.getAdapter();

            // price low to high: first the vehicle without a sale price, then the cheapest one
            View callForPrice = row(list, adapter, 0);
            // Price low to high puts the vehicle without a sale price first, and its row shows the
            // call-for-price text with the retail price hidden.
            assertEquals("Call for Price", text(callForPrice, R.id.inventoryPriceTextView));
            assertEquals(View.GONE, callForPrice.findViewById(R.id.inventoryRetailPriceTextView).getVisibility());

            Inventory cheapest = (Inventory) list.vehicles.get(1);
            View sale = row(list, adapter, 1);
            assertEquals(cheapest.make, text(sale, R.id.inventoryMakeTextView));
            assertEquals(cheapest.year + " " + cheapest.model, text(sale, R.id.inventoryModelTextView));
            assertEquals(cheapest.mileage + " mi", text(sale, R.id.inventoryMileageTextView));
            assertEquals(cheapest.salePriceText, text(sale, R.id.inventoryPriceTextView));
            TextView retail = (TextView) sale.findViewById(R.id.inventoryRetailPriceTextView);
            assertEquals(cheapest.retailPriceText, retail.getText().toString());
            // The retail price must be struck through, checked on the paint flags bit.
            assertTrue((retail.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

            for (int i = 0; i < list.vehicles.size(); i++) {
                Inventory v = (Inventory) list.vehicles.get(i);
                // The prices are compared as strings, so only rows whose two strings match exactly
                // are checked to show the sale price alone.
                if (v.retailPrice.equals(v.salePrice)) {
                    View noDiscount = row(list, adapter, i);
                    assertEquals(v.salePriceText, text(noDiscount, R.id.inventoryPriceTextView));
                    assertEquals(View.GONE, noDiscount.findViewById(R.id.inventoryRetailPriceTextView).getVisibility());
                }
            }
        } finally {
            InventoryRig.stop(server);
        }
    }

    @SuppressWarnings("unchecked")
    private static View row(InventoryListViewActivity list, RecyclerView.Adapter adapter, int position) {
        // A fresh holder of view type 0, bound to any position, renders that row whether or not it
        // is on screen. The suppressed warning comes from the raw adapter type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.inventoryListView, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first page of the list is in that order. */
    private static void assertSorted(InventoryListViewActivity list, String field, boolean ascending) {
        // Checks the 19 neighbouring pairs among positions 0 to 19, that is, the first page only;
        // equal neighbours pass in either direction.
        for (int i = 1; i < 20; i++) {
            Inventory a = (Inventory) list.vehicles.get(i - 1);
            Inventory b = (Inventory) list.vehicles.get(i);
            // Any field other than "year" compares salePrice, parsed as a float: ascending "0"
            // then "12995" passes, and descending year "2019" then "2020" fails.
            float x = Float.parseFloat(field.equals("year") ? a.year : a.salePrice);
            float y = Float.parseFloat(field.equals("year") ? b.year : b.salePrice);
            assertTrue(field + " order at " + i, ascending ? x <= y : x >= y);
        }
    }
}

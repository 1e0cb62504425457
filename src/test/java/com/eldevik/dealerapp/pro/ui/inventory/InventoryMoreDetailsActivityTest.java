/*
 * Two Robolectric tests drive the inventory screens against the local dealer server that
 * InventoryRig starts, opening each next screen from the intent the one before it recorded. The
 * first goes from the new-vehicle list to the detail pager, finds the contact button whose entry
 * email is "details", and checks what the more-details screen loads into its two web views and its
 * title. The second opens the locations screen from the inventory tab and compares the names on
 * its rows with the stored location names. Each test stops the server and destroys the screens it
 * opened in its finally block, even when an assertion fails.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import dealerserver.DealerServer;

/** A vehicle's options and description from its detail page; the dealer's inventory locations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryMoreDetailsActivityTest {
    @Test
    public void detailsButtonShowsTheOptionsAndDescription() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryNewBtn);
            InventoryRig.tapRow(list.inventoryListView, 0);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            // contactInfos is filled by the page's background load, so it is polled with the main
            // looper running before it is read.
            InventoryRig.waitFor(() -> page.contactInfos != null);
            int details = 0;
            // The loop finds the index of the entry whose email is "details". That button's view
            // id is the same index, and the click below uses it. If no entry matches, indexing
            // runs past the array and the test fails.
            while (!page.contactInfos[details].getEmail().equals("details")) {
                details++;
            }
            page.rootView.findViewById(details).performClick();
            InventoryMoreDetailsActivity more = InventoryRig.open(InventoryRig.next(pager, InventoryMoreDetailsActivity.class));
            WebView description = (WebView) more.findViewById(R.id.inventoryMoreDetailsDescriptionWebView);
            WebView options = (WebView) more.findViewById(R.id.inventoryMoreDetailsOptionsWebView);
            assertEquals(page.vehicle.description, shadowOf(description).getLastLoadDataWithBaseURL().data);
            // The options are one comma-separated string rendered as an HTML list: "A,B" is
            // expected as <ul><li>A</li><li>B</li></ul>.
            assertEquals("<ul><li>" + page.vehicle.options.replace(",", "</li><li>") + "</li></ul>",
                    shadowOf(options).getLastLoadDataWithBaseURL().data);
            // The title is the year, make and model joined by single spaces.
            assertEquals(page.vehicle.year + " " + page.vehicle.make + " " + page.vehicle.model, more.getSupportActionBar().getTitle());
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void locationsButtonListsTheDealerLocations() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryFragment tab = InventoryRig.openInventoryTab();
            tab.getView().findViewById(R.id.inventoryLocationsBtn).performClick();
            InventoryLocationActivity locations = InventoryRig.open(InventoryRig.next(tab.getActivity(), InventoryLocationActivity.class));
            ListView rows = (ListView) locations.findViewById(R.id.inventoryLocationsList);
            List<String> names = new ArrayList<>();
            // getView is called with no recycled view for each position, so every row is inflated
            // fresh and its name text is read from it.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.locationListItemName)).getText().toString());
            }
            assertEquals(LocationManager2.getLocationNames(locations), names);
            // Besides matching the stored names, the list must hold exactly two rows, so an empty
            // list on both sides still fails.
            assertEquals(2, names.size());
        } finally {
            InventoryRig.stop(server);
        }
    }
}

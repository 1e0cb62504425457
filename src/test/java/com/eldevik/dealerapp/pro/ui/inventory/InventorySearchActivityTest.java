/*
 * Robolectric tests of the guided inventory search, run against the local dealer server with
 * location 1. The search activity puts one fragment per step into its content frame, which step()
 * reads. searchData holds the current field and the choices made so far, and picking an option
 * moves to the next field, whose options are then fetched. The first test walks every option step
 * up to price, checks the price range text, opens the list, and checks that each vehicle matches
 * the picks. It then raises the lowest price above the range and expects the no-vehicles dialog.
 * The second test stops the server partway through and checks that the make step still offers the
 * makes fetched earlier.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.InventorySearchField;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dealerserver.DealerServer;

/** The guided search, its options from the server step by step, then the list of the query. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventorySearchActivityTest {
    @Test
    public void stepsNarrowTheOptionsAndTheSearchOpensTheMatchingList() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryFragment tab = InventoryRig.openInventoryTab();
            tab.getView().findViewById(R.id.inventorySearchBtn).performClick();
            InventorySearchActivity search = InventoryRig.open(InventoryRig.next(tab.getActivity(), InventorySearchActivity.class));
            // Each pass waits for the current step's options to arrive and clicks one. It loops
            // until searchData reports the price step, and it takes the first option on every step
            // except new/used.
            while (search.searchData.getSearchField() != InventorySearchField.PRICE) {
                // The field is read before the click, because the click moves searchData on to the
                // next field.
                InventorySearchField step = search.searchData.getSearchField();
                InventoryRig.waitFor(() -> step(search) instanceof SearchFragment && ((SearchFragment) step(search)).optionsList.getCount() > 0);
                SearchFragment fragment = (SearchFragment) step(search);
                int pick = 0;
                if (step == InventorySearchField.NEWUSED) {
                    assertEquals(Arrays.asList("new", "used"), fragment.options);
                    // Index 1 picks "used", which the list check below expects of every vehicle.
                    pick = 1;
                }
                ListView options = fragment.optionsList;
                shadowOf(options).performItemClick(pick);
            }
            // The price step fills its range text only after the range has loaded, so an empty
            // text means it is not ready yet.
            InventoryRig.waitFor(() -> step(search) instanceof PriceSearchFragment && ((PriceSearchFragment) step(search)).rangeText.getText().length() > 0);
            List<?> range = search.searchData.priceRange;
            // The expected text is the prices_from_to resource formatted with the low and high
            // ends of searchData.priceRange.
            assertEquals(search.getString(R.string.prices_from_to, range.get(0), range.get(1)),
                    ((PriceSearchFragment) step(search)).rangeText.getText().toString());

            search.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
            InventoryListViewActivity list = InventoryRig.open(InventoryRig.next(search, InventoryListViewActivity.class));
            // Waiting until the loaded count equals numOfVehicles makes the checks below cover
            // every vehicle the list reports, not just the first ones drawn.
            InventoryRig.waitFor(() -> list.vehicles.size() > 0 && list.vehicles.size() == list.numOfVehicles);
            for (Object o : list.vehicles) {
                Inventory v = (Inventory) o;
                assertEquals("used", v.type);
                assertEquals(search.searchData.year, v.year);
                assertEquals(search.searchData.make, v.make);
                assertEquals(search.searchData.model, v.model);
                assertEquals(search.searchData.body, v.body);
                assertEquals("HPN", v.locationCode);
            }

            // a lowest price above every price on offer: nothing matches, and the search says so
            ((PriceSearchFragment) step(search)).lowInput.setText(String.valueOf(Long.parseLong((String) range.get(1)) + 1));
            // Next is pressed again from the same price step with the raised floor. One above the
            // high end, for example 40001 for a top of 40000, leaves no vehicle in range.
            search.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
            InventoryRig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(search.getString(R.string.no_vehicles_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // No list screen may be started. The peeked intent, if there is one, becomes the
            // failure message.
            assertNull(String.valueOf(shadowOf(search).peekNextStartedActivity()), shadowOf(search).getNextStartedActivity());
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void withTheServerDownTheNextStepKeepsTheOptionsAlreadyOffered() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryFragment tab = InventoryRig.openInventoryTab();
            tab.getView().findViewById(R.id.inventorySearchBtn).performClick();
            InventorySearchActivity search = InventoryRig.open(InventoryRig.next(tab.getActivity(), InventorySearchActivity.class));
            // The first step is new/used. Index 1 chooses "used" and moves the search to the year
            // step.
            InventoryRig.waitFor(() -> step(search) instanceof SearchFragment && ((SearchFragment) step(search)).optionsList.getCount() > 0);
            shadowOf(((SearchFragment) step(search)).optionsList).performItemClick(1);
            InventoryRig.waitFor(() -> search.searchData.getSearchField() == InventorySearchField.YEAR
                    && step(search) instanceof SearchFragment && ((SearchFragment) step(search)).optionsList.getCount() > 0);
            // A copy taken now, while the server is up, is the baseline the make step must show
            // after the server is stopped.
            List<?> makes = new ArrayList<Object>(search.searchData.makeFields);
            assertFalse(makes.isEmpty());

            // With the server stopped, the make options request that the next click starts cannot
            // succeed.
            server.stop();
            shadowOf(((SearchFragment) step(search)).optionsList).performItemClick(0);
            // Waiting for the loading layout to be gone makes sure the failed fetch has finished
            // before the offered options are read.
            InventoryRig.waitFor(() -> search.searchData.getSearchField() == InventorySearchField.MAKE
                    && step(search) instanceof SearchFragment && search.loadingLayout.getVisibility() == View.GONE);
            assertEquals(makes, ((SearchFragment) step(search)).options);
        } finally {
            InventoryRig.stop(server);
        }
    }

    /**
     * The fragment now in the search content frame is the visible step. It can be null before the
     * first step is added, and the callers' instanceof checks treat that as not ready.
     */
    private static Fragment step(InventorySearchActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.inventory_search_content_frame);
    }
}

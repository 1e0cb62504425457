/*
 * Checks a garage vehicle's service history: requests are recorded by launching
 * ServiceHistoryActivity with the extras the mail form's flow passes, then the same history is
 * reached through the garage list and the vehicle's menu. From the list a row opens its detail,
 * where the request is marked complete in the screen and in ServiceHistoryDatabase. Deleting from
 * the detail menu relaunches the history with CLEAR_TOP, which then lists only the remaining
 * request. The server is started before and stopped after each test through GarageRig.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.ServiceHistoryDatabase;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import dealerserver.DealerServer;

/** A vehicle's service requests, pending or completed; the detail, mark complete, delete. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = GarageRig.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A sent request, as the mail form's service-request flow hands it to the history screen. */
    private void request(String type, String when, String comments) {
        // Building and setting up the activity is enough to record the request from these extras;
        // every request uses customer vehicle id 0, the id the database is read with later.
        Robolectric.buildActivity(ServiceHistoryActivity.class, new Intent(app, ServiceHistoryActivity.class)
                .putExtra("fromMailActivity", true).putExtra("service_type", type).putExtra("requested_datetime", when)
                .putExtra("customerVehicleId", 0L).putExtra("comments", comments)).setup();
    }

    @Test
    public void requestsAreListedThenCompletedAndDeleted() throws Exception {
        VehicleStore store = new VehicleStore(app);
        store.open();
        Vehicle vehicle = new Vehicle();
        vehicle.setLabel("Family wagon");
        // The garage list needs at least one vehicle so that its menu can be opened.
        store.insertVehicle(vehicle);
        request("Oil change", "03/14/2026 Morning", "Synthetic please");
        // Both date texts are stored and shown exactly as given, the second being the free-form
        // next-best choice.
        request("Brake inspection", "Next Best Date/Time", "Squeaks when cold");

        Activity garage = GarageRig.open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
        ((ListView) garage.findViewById(R.id.myGarageVehicleList)).performItemClick(null, 0, 0);
        // Item 2 of the vehicle's menu opens its service history.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Activity history = GarageRig.open(GarageRig.next(garage));
        LinearLayout rows = history.findViewById(R.id.ServiceHistoryLayout);
        // Row 0 holds the request added last, so later requests are listed first, each row showing
        // its date text before its service type.
        assertEquals(2, rows.getChildCount());
        assertEquals(List.of("Next Best Date/Time", "Brake inspection"), LauncherRun.texts(rows.getChildAt(0)));
        assertEquals(List.of("03/14/2026 Morning", "Oil change"), LauncherRun.texts(rows.getChildAt(1)));

        // Row 1 is the oil change.
        rows.getChildAt(1).performClick();
        Activity detail = GarageRig.open(GarageRig.next(history));
        // The views under the service type's parent read type, date, comments and the
        // mark-complete button, in that order.
        assertEquals(List.of("Oil change", "03/14/2026 Morning", "Synthetic please", app.getString(R.string.mark_complete)),
                LauncherRun.texts((View) detail.findViewById(R.id.myGarageServiceHistoryDetailServiceType).getParent()));
        // Marking complete shows the completed marker and updates the stored request.
        detail.findViewById(R.id.myGarageServiceHistoryDetailBtn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.myGarageServiceHistoryDetailCompleted).getVisibility());
        ServiceHistoryDatabase database = new ServiceHistoryDatabase(app);
        database.open();
        List<ServiceHistory> stored = database.getServiceHistories(0);
        // The database returns the requests in the same order as the screen rows: index 1, the oil
        // change, is complete and index 0 is still pending.
        assertEquals("true false", stored.get(1).getCompleted() + " " + stored.get(0).getCompleted());

        // Deleting finishes the detail screen and starts the history again.
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        Intent relist = GarageRig.next(detail);
        // Back leaves neither the deleted entry nor the old list, which CLEAR_TOP closes
        assertTrue(detail.isFinishing());
        assertTrue((relist.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity relisted = GarageRig.open(relist);
        LinearLayout left = relisted.findViewById(R.id.ServiceHistoryLayout);
        // Only the brake inspection remains.
        assertEquals(1, left.getChildCount());
        assertTrue(LauncherRun.texts(left).contains("Brake inspection"));
    }
}

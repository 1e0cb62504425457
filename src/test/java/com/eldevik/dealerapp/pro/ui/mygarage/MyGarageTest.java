/*
 * Exercises the My Garage tab against the test dealer server: adding vehicles by typed VIN, by
 * year/make/model lists and by hand, then saving, syncing, renaming and deleting one. Before each
 * test GarageRig.start sets up a returning user and the garage tab is opened through
 * ActionBarTabs, and after each test the server is stopped. The helpers divide the flow: addBy
 * taps the add button and one dialog choice and opens the screen it starts, submitVin types a VIN
 * and waits until the lookup is over, and stored reads a vehicle back from the local VehicleStore
 * by its label.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dealerserver.DealerServer;

/** The My Garage tab; vehicles added by typed VIN, year/make/model or by hand, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyGarageTest {
    /**
     * Application context used for intents, string lookups and each VehicleStore the helpers open.
     */
    private final Application APP = RuntimeEnvironment.getApplication();
    private DealerServer server;
    /**
     * The garage screen currently in use; saving from the editor opens a new garage screen, so the
     * tests reassign this field and later taps hit the live list.
     */
    private Activity garage;

    @Before
    public void openGarage() throws Exception {
        server = GarageRig.start();
        garage = GarageRig.open(new Intent(APP, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the add button and the named choice of the add-vehicle dialog: the screen it opens. */
    private Activity addBy(String choice) throws Exception {
        garage.findViewById(R.id.myGarageAddVehicleBtn).performClick();
        pick(ShadowAlertDialog.getLatestAlertDialog(), choice);
        // The chosen option starts a separate screen rather than changing the garage, so its
        // intent is collected and opened as a real activity.
        return GarageRig.open(GarageRig.next(garage));
    }

    /**
     * Clicks the first item whose text equals the label and fails with that label when none does,
     * so a renamed or dropped choice is reported by name rather than as a null further on.
     */
    private static void pick(AlertDialog dialog, String label) {
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(label)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private static Intent submitVin(Activity vinScreen, String vin) throws Exception {
        ((EditText) vinScreen.findViewById(R.id.proVehicleVinActivityInput)).setText(vin);
        vinScreen.findViewById(R.id.proVehicleVinActivityButton).performClick();
        // 0 is View.VISIBLE; the loading image is visible while the lookup runs, so once it is
        // hidden or gone the outcome, a started screen or an alert, is ready.
        GarageRig.waitFor(() -> vinScreen.findViewById(R.id.proVehicleVinActivityLoadingImage).getVisibility() != 0);
        // Null when the lookup started no screen, as for an unknown VIN.
        return shadowOf(vinScreen).getNextStartedActivity();
    }

    private Vehicle stored(String label) {
        VehicleStore store = new VehicleStore(APP);
        store.open();
        // Null when no stored vehicle has that label, which the rename and delete checks below
        // rely on.
        return store.findVehicle(label);
    }

    @Test
    public void typedVinIsDecodedIntoNoneOneOrSeveralVehicles() throws Exception {
        Activity vinScreen = addBy("Manually Enter VIN");

        // An unknown VIN starts nothing and shows the couldn't-find alert, and the entry screen
        // stays open for the next attempt.
        assertNull(submitVin(vinScreen, "XYZ3TAL2XT0000001"));
        assertEquals(APP.getString(R.string.couldn_t_find_vin),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A lowercase VIN with a single match goes straight to the add/edit screen, with the VIN
        // uppercased and year, make, model and trim as extras.
        Intent one = submitVin(vinScreen, "vlr3tal2xt0000001");
        assertEquals(VehicleAddEditView.class.getName(), one.getComponent().getClassName());
        assertEquals("VLR3TAL2XT0000001", one.getStringExtra("vin"));
        assertEquals("2026 Veloran Tallis LX", one.getStringExtra("year") + " " + one.getStringExtra("make") + " "
                + one.getStringExtra("model") + " " + one.getStringExtra("trim"));

        // A VIN with more than one matching trim goes to the trim chooser instead, which gets the
        // trim names as an array.
        Intent several = submitVin(vinScreen, "VLR3QNB4XT0000002");
        assertEquals(VehicleTrimStyleActivity.class.getName(), several.getComponent().getClassName());
        assertArrayEquals(new String[] {"Touring", "Sport"}, several.getStringArrayExtra("trim"));
        Activity trims = GarageRig.open(several);
        ListView list = trims.findViewById(R.id.vehicleTrimStyleListView);
        // Position 1 is the second trim, Sport; the screen it starts carries that trim's model,
        // trim name and aCode.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chosen = shadowOf(trims).getNextStartedActivity();
        assertEquals("Quenby Sport VLRQNB26SP", chosen.getStringExtra("model") + " " + chosen.getStringExtra("trim")
                + " " + chosen.getStringExtra("aCode"));
    }

    @Test
    public void decodedVehicleIsSavedSentListedEditedAndDeleted() throws Exception {
        // Set first because the customer id is sent to the server with the vehicle, as the sent
        // map checks.
        UserPrefs.setCustomerId(APP, "555");
        Activity editor = GarageRig.open(submitVin(addBy("Manually Enter VIN"), "NRV1HLD1XN0000003"));
        ((EditText) editor.findViewById(R.id.vehicleAddEditMileage)).setText("41000");
        editor.findViewById(R.id.vehicleAddEditSaveBtn).performClick();
        garage = GarageRig.open(GarageRig.next(editor));
        // The id becomes positive only once the server has answered the background send, so the
        // test waits before reading it.
        GarageRig.waitFor(() -> stored("2022 Norvik Halden").getId() > 0);

        // the server's customer_vehicle_id also keys the vehicle's service history (getOdometer)
        assertEquals(stored("2022 Norvik Halden").getId(), stored("2022 Norvik Halden").getOdometer());
        // The server keeps customer vehicles keyed by that id as a string.
        Map<String, String> sent = server.getCustomerVehicles().get(String.valueOf(stored("2022 Norvik Halden").getId()));
        assertEquals("555 NRV1HLD1XN0000003 2022 Norvik Halden 41000", sent.get("customer_id") + " " + sent.get("vin")
                + " " + sent.get("year") + " " + sent.get("make") + " " + sent.get("model") + " " + sent.get("odometer_reading"));
        ListView vehicles = garage.findViewById(R.id.myGarageVehicleList);
        // A new vehicle is listed by its label, built from year, make and model.
        assertEquals("2022 Norvik Halden", vehicles.getAdapter().getItem(0));

        // The list's click handler accepts a null view; position 0 is the only vehicle.
        vehicles.performItemClick(null, 0, 0);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "Edit Vehicle");
        editor = GarageRig.open(GarageRig.next(garage));
        ((EditText) editor.findViewById(R.id.vehicleAddEditName)).setText("Family wagon");
        editor.findViewById(R.id.vehicleAddEditSaveBtn).performClick();
        garage = GarageRig.open(GarageRig.next(editor));
        // Renaming replaces the label, so a lookup by the old label now finds nothing while the
        // mileage carries over.
        assertNull(stored("2022 Norvik Halden"));
        assertEquals("41000", stored("Family wagon").getMileage());
        // After the edit the server must still hold exactly one vehicle.
        GarageRig.waitFor(() -> server.getCustomerVehicles().size() == 1);

        // The reopened garage has its own list view, so it is looked up again.
        ListView renamed = garage.findViewById(R.id.myGarageVehicleList);
        assertEquals("Family wagon", renamed.getAdapter().getItem(0));
        renamed.performItemClick(null, 0, 0);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "Delete Vehicle");
        // Delete first asks for confirmation; the positive button carries out the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal finishes in the background, so the test polls the adapter of the list it last
        // found.
        GarageRig.waitFor(() -> renamed.getAdapter().getCount() == 0);
        assertNull(stored("Family wagon"));
    }

    @Test
    public void yearMakeModelPickOrHandEntryMakesTheVehicle() throws Exception {
        Activity ymm = addBy("Enter Year, Make, Model");
        ListView list = ymm.findViewById(R.id.servicePkgYmmListView);
        String[] picked = new String[3];
        // Each of the three levels (year, then make, then model) loads before it can be picked, so
        // the test waits for a non-empty list, takes the first entry and taps it to go one level
        // deeper.
        for (int level = 0; level < 3; level++) {
            GarageRig.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            picked[level] = (String) list.getAdapter().getItem(0);
            list.performItemClick(null, 0, 0);
        }
        // After the third pick the screen starts the next one with the three picked values as
        // extras.
        Intent fromYmm = shadowOf(ymm).getNextStartedActivity();
        assertArrayEquals(picked, new String[] {fromYmm.getStringExtra("year"), fromYmm.getStringExtra("make"),
                fromYmm.getStringExtra("model")});

        Activity editor = addBy("Full Manual Entry");
        ((EditText) editor.findViewById(R.id.vehicleAddEditYear)).setText("2019");
        ((EditText) editor.findViewById(R.id.vehicleAddEditMake)).setText("Norvik");
        // Model is still empty, so the save is refused with a toast and no screen is started.
        editor.findViewById(R.id.vehicleAddEditSaveBtn).performClick();
        assertEquals(APP.getString(R.string.please_enter_year_make_and_model), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.vehicleAddEditModel)).setText("Brannock");
        editor.findViewById(R.id.vehicleAddEditSaveBtn).performClick();
        // The year is stored in the body-style field, so getBodyStyle returns the year.
        assertEquals("2019", stored("2019 Norvik Brannock").getBodyStyle());
        // When the save returns, nothing has been sent to the server for a hand-entered vehicle.
        assertEquals(0, server.getCustomerVehicles().size());
    }
}

/*
 * Checks a garage vehicle's mileage screen: the stored mileage appears as a hint, a lower reading
 * is refused, and a higher one with a new yearly estimate and a picked last service date is saved
 * locally, sent to the server and reported back with RESULT_OK. The vehicle is stored directly
 * with VehicleStore and reached through the garage list and item 0 of its menu. A customer id is
 * set first, because the sync to the server sends the vehicle under that customer.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import dealerserver.DealerServer;

/** A garage vehicle's new mileage, yearly estimate and last service date, stored and synced. */
@RunWith(RobolectricTestRunner.class)
public class VehicleMileageActivityTest {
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

    @Test
    public void higherMileageIsStoredAndSentAndTheGarageGetsItsResult() throws Exception {
        UserPrefs.setCustomerId(app, "555");
        VehicleStore store = new VehicleStore(app);
        store.open();
        Vehicle pickup = new Vehicle();
        pickup.setLabel("Work pickup");
        // The vehicle holds the year in body style, the make in drivetrain and the model in owner;
        // the sent map's model field later shows the owner value.
        pickup.setBodyStyle("2024");
        pickup.setDrivetrain("Norvik");
        pickup.setOwner("Fenwick");
        pickup.setMileage("30000");
        store.insertVehicle(pickup);

        Activity garage = GarageRig.open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
        ((ListView) garage.findViewById(R.id.myGarageVehicleList)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity mileage = GarageRig.open(GarageRig.next(garage));
        EditText current = mileage.findViewById(R.id.proVehicleCurrentMileage);
        EditText estimate = mileage.findViewById(R.id.proVehicleMileageEstimate);
        assertEquals("Previous: 30000", current.getHint().toString());
        // A vehicle with no estimate stored gets 12000 filled in.
        assertEquals("12000", estimate.getText().toString());

        // 29500 is below the stored 30000, so the save shows an alert ending in the previous
        // mileage and leaves the stored value unchanged.
        current.setText("29500");
        mileage.findViewById(R.id.proVehicleMileageSaveButton).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("30000"));
        assertEquals("30000", store.findVehicle("Work pickup").getMileage());

        current.setText("31500");
        estimate.setText("15000");
        mileage.findViewById(R.id.proVehicleLastServiceDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March and the field reads 03/14/2026.
        picker.updateDate(2026, 2, 14);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText date = mileage.findViewById(R.id.proVehicleLastServiceDate);
        // The date field is filled after the dialog's click is handled, so the test polls for its
        // text.
        GarageRig.waitFor(() -> date.getText().length() > 0);
        assertEquals("03/14/2026", date.getText().toString());
        mileage.findViewById(R.id.proVehicleMileageSaveButton).performClick();

        // A valid save finishes the screen with RESULT_OK for the garage that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(mileage).getResultCode());
        assertTrue(mileage.isFinishing());
        Vehicle saved = store.findVehicle("Work pickup");
        assertEquals("31500", saved.getMileage());
        assertEquals("2026-03-14", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(saved.getDate().getTime()));
        // The sync runs in the background; once the server holds a vehicle, its only entry is
        // read.
        GarageRig.waitFor(() -> !server.getCustomerVehicles().isEmpty());
        Map<String, String> sent = server.getCustomerVehicles().values().iterator().next();
        // The server receives the new mileage as odometer_reading, the estimate as
        // annual_average_mileage and the date in year-month-day form.
        assertEquals("31500 15000 2026-03-14 Fenwick", sent.get("odometer_reading") + " " + sent.get("annual_average_mileage")
                + " " + sent.get("last_service_date") + " " + sent.get("model"));
    }
}

/*
 * Checks that notes typed for one garage vehicle are saved on that vehicle only and come back when
 * the notes screen is reopened from the vehicle editor. Two vehicles are stored directly, and the
 * second is opened from the garage list through item 1 of its menu. The notes are then saved from
 * the options menu.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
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

import dealerserver.DealerServer;

/** A garage vehicle's notes, edited, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class VehicleNotesActivityTest {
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
    public void savedNotesBelongToTheirVehicleAndShowAgain() throws Exception {
        VehicleStore store = new VehicleStore(app);
        store.open();
        for (String label : new String[] {"Commuter", "Weekend car"}) {
            Vehicle vehicle = new Vehicle();
            vehicle.setLabel(label);
            store.insertVehicle(vehicle);
        }

        Activity garage = GarageRig.open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
        ((ListView) garage.findViewById(R.id.myGarageVehicleList)).performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity notes = GarageRig.open(GarageRig.next(garage));
        EditText text = notes.findViewById(R.id.proMyGarageDetailNotes);
        // A vehicle without notes starts with an empty field.
        assertEquals("", text.getText().toString());
        text.setText("Winter tyres in the shed");
        // Saving writes the text into the vehicle's description and then starts the vehicle
        // editor.
        shadowOf(notes).clickMenuItem(R.id.menu_save);

        assertEquals("Winter tyres in the shed", store.findVehicle("Weekend car").getDescription());
        // Commuter's description stays empty, showing that notes belong to the selected vehicle
        // only.
        assertEquals("", store.findVehicle("Commuter").getDescription());
        Activity editor = GarageRig.open(GarageRig.next(notes));
        // The editor's notes button opens the notes screen again for the same vehicle.
        editor.findViewById(R.id.vehicleAddEditNotesBtn).performClick();
        Activity again = GarageRig.open(GarageRig.next(editor));
        // The reopened screen reads the saved text back from the stored vehicle.
        assertEquals("Winter tyres in the shed", ((EditText) again.findViewById(R.id.proMyGarageDetailNotes)).getText().toString());
    }
}

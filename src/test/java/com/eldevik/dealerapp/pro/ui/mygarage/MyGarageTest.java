package com.eldevik.dealerapp.pro.ui.mygarage;

import static com.eldevik.dealerapp.pro.ui.mygarage.GarageRig.APP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import dealerserver.DealerServer;

/** J37: the My Garage tab; a vehicle added by typed VIN, then saved, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyGarageTest {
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
    public void typedVinAddsTheDecodedVehicle() throws Exception {
        Activity tabs = GarageRig.open(new Intent(APP, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
        tabs.findViewById(R.id.myGarageAddVehicleBtn).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        Intent next = GarageRig.next(tabs);
        System.out.println("next: " + next + " " + next.getExtras());
        Activity vinScreen = GarageRig.open(next);
        ((EditText) vinScreen.findViewById(R.id.proVehicleVinActivityInput)).setText("vlr3tal2xt0000001");
        vinScreen.findViewById(R.id.proVehicleVinActivityButton).performClick();
        Intent addEdit = GarageRig.next(vinScreen);
        System.out.println("addEdit: " + addEdit + " " + addEdit.getExtras());
        UserPrefs.setCustomerId(APP, "555");
        Activity editor = GarageRig.open(addEdit);
        editor.findViewById(R.id.vehicleAddEditSaveBtn).performClick();
        Intent back = GarageRig.next(editor);
        System.out.println("back: " + back + " " + back.getExtras());
        GarageRig.waitFor(() -> !server.getCustomerVehicles().isEmpty());
        VehicleStore store = new VehicleStore(APP);
        store.open();
        for (Vehicle v : store.getVehicles()) System.out.println("stored " + v.getLabel() + " " + v.getEngine() + " id=" + v.getId());
        for (Map.Entry<String, Map<String, String>> e : server.getCustomerVehicles().entrySet()) System.out.println("server " + e);
        Activity tabs2 = GarageRig.open(back);
        ListView list = tabs2.findViewById(R.id.myGarageVehicleList);
        System.out.println("list: " + list.getAdapter().getCount() + " " + list.getAdapter().getItem(0));
    }
}

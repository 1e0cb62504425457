/*
 * Loads the stored vehicle whose label is the vehicleName extra and shows its description in an
 * editable field over the saved home background. The save menu item writes the edited text back
 * through VehicleStore and then opens the add/edit screen for that vehicle. The home item opens
 * the tab screen on the garage fragment.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.facebook.appevents.AppEventsLogger;

/*****************************************
 * PURPOSE OF FILE
 * Notes Input
 * --> Responsible for editing the notes of a vehicle
 * *******************************************/

public class VehicleNotesActivity extends ActionBarActivity {

    EditText notesInput;
    ImageView backgroundImage;


    private Vehicle vehicle;
    Context context = this;
    /**
     * Created at field initialization and opened only around each read or write.
     */
    private VehicleStore database = new VehicleStore(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_my_garage_detail_notes);

        final String vehicleName = getIntent().getStringExtra("vehicleName");
        Log.d("TEST", vehicleName);

        Analytics.trackScreen(this, "Vehicle Notes");
        AppEventsLogger.newLogger(context).logEvent("Vehicle Notes");

        // Background
        this.backgroundImage = (ImageView) findViewById(R.id.proMyGarageNotesBg);
        backgroundImage.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(context));

        // Layout
        notesInput = (EditText) findViewById(R.id.proMyGarageDetailNotes);

        // Get the notes
        database.open();
        // Requires a stored vehicle with this label, because its description is read right after
        // the lookup.
        vehicle = database.findVehicle(vehicleName);
        database.close();
        notesInput.setText(vehicle.getDescription());

        ActionBarHelper.setupActionBar(this, true, getString(R.string.enter_your_notes));

        //-----------------------------------------------------------------
        //         Bottom Navigation
        //-----------------------------------------------------------------
        BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bnv);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        Intent intent;
        switch (menuItem.getItemId())
        {
            // The in-memory vehicle is updated first so that updateDescription receives the edited
            // text. Then the add/edit screen opens for the same label, and this screen stays on
            // the stack.
            case R.id.menu_save:
                database.open();
                vehicle.setDescription(notesInput.getText().toString());
                database.updateDescription(vehicle, vehicle.getDescription());
                database.close();

                // Go back to the add/edit vehicle screen
                intent = new Intent(context, VehicleAddEditView.class);
                intent.putExtra("chosenVehicleName", vehicle.getLabel());
                startActivityForResult(intent, 0);
                break;
            // Opens the tab screen on the garage fragment, then falls through to default, which
            // only breaks.
            case android.R.id.home:
                intent = new Intent(this, ActionBarTabs.class);
                intent.putExtra("initialFragment", "my_garage");
                startActivityForResult(intent,0);
            default:
                break;
        }
        // Both handled items still end in the superclass call, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


}

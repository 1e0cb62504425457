/*
 * Fills an add/edit form from either intent extras or a stored vehicle. On save it validates the
 * form, writes the vehicle to the local store, optionally sends it to the server, and returns to
 * the flow named by "fromWhatActivity". The store is opened in onCreate and closed in onDestroy,
 * and saveVehicle reopens it before writing. originalLabel, captured once the vehicle is chosen,
 * is the key for duplicate checks and updates.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.MailActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.facebook.appevents.AppEventsLogger;

/**
 * Add or edit one garage vehicle. "chosenVehicleName" is "new", "fromVin" or "ymmActivity" for a
 * new vehicle (prefilled from the year/make/model/trim/vin extras), otherwise the label of the
 * stored vehicle to edit. Saving stores it and, with a customer id, sends it to the server.
 */
public class VehicleAddEditView extends ActionBarActivity {

    /**
     * Initialised to the activity itself, so it is usable from the first line of onCreate.
     */
    Context context = this;
    VehicleStore vehicleStore;
    Vehicle vehicle;
    boolean newVehicle;
    String originalLabel;
    String fromWhatActivity;

    EditText nameInput, yearInput, makeInput, modelInput, trimInput, vinInput, mileageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_add_edit);
        Analytics.trackScreen(this, "Vehicle Add Edit");
        AppEventsLogger.newLogger(this).logEvent("Vehicle Add Edit");

        fromWhatActivity = getIntent().getStringExtra("fromWhatActivity");
        // Missing extras become "" and "new", so the later equalsIgnoreCase calls never see null.
        if (fromWhatActivity == null) {
            fromWhatActivity = "";
        }
        String chosenVehicleName = getIntent().getStringExtra("chosenVehicleName");
        if (chosenVehicleName == null) {
            chosenVehicleName = "new";
        }

        nameInput = (EditText) findViewById(R.id.vehicleAddEditName);
        yearInput = (EditText) findViewById(R.id.vehicleAddEditYear);
        makeInput = (EditText) findViewById(R.id.vehicleAddEditMake);
        modelInput = (EditText) findViewById(R.id.vehicleAddEditModel);
        trimInput = (EditText) findViewById(R.id.vehicleAddEditTrim);
        vinInput = (EditText) findViewById(R.id.vehicleAddEditVin);
        mileageInput = (EditText) findViewById(R.id.vehicleAddEditMileage);
        Button saveButton = (Button) findViewById(R.id.vehicleAddEditSaveBtn);
        Button mileageButton = (Button) findViewById(R.id.vehicleAddEditMileageBtn);
        Button notesButton = (Button) findViewById(R.id.vehicleAddEditNotesBtn);

        vehicleStore = new VehicleStore(this);
        vehicleStore.open();
        // Any of the three markers, in any letter case, means a new vehicle; for example,
        // "FROMVIN" counts.
        newVehicle = chosenVehicleName.equalsIgnoreCase("new") || chosenVehicleName.equalsIgnoreCase("fromVin")
                || chosenVehicleName.equalsIgnoreCase("ymmActivity");
        if (!newVehicle) {
            vehicle = vehicleStore.findVehicle(chosenVehicleName);
            // A label that no longer matches a stored vehicle falls back to adding a new one, so
            // vehicle is never null below.
            newVehicle = vehicle == null;
        }

        if (newVehicle) {
            // Decoded or picked values arrive as extras; the decoder's acode, model id and style
            // are kept for the server and the migration check.
            vehicle = new Vehicle();
            // Extras that were not sent stay null on the new vehicle and show as empty fields.
            vehicle.setBodyStyle(getIntent().getStringExtra("year"));
            vehicle.setDrivetrain(getIntent().getStringExtra("make"));
            vehicle.setOwner(getIntent().getStringExtra("model"));
            vehicle.setTrimLevel(getIntent().getStringExtra("trim"));
            vehicle.setTire(getIntent().getStringExtra("style"));
            vehicle.setWarranty(getIntent().getStringExtra("aCode"));
            vehicle.setInsurance(getIntent().getStringExtra("modelId"));
            vehicle.setEngine(getIntent().getStringExtra("vin"));
            vehicle.setMileage(getIntent().getStringExtra("currentMileage"));
            vehicle.setModel(getIntent().getStringExtra("estimatedMileage"));
            // The mileage and notes buttons are hidden for a new vehicle; only an edited vehicle
            // wires up their listeners.
            mileageButton.setVisibility(View.GONE);
            notesButton.setVisibility(View.GONE);
        } else {
            nameInput.setText(vehicle.getLabel());
            mileageButton.setOnClickListener(new VehicleEditMileageClickListener(this));
            notesButton.setOnClickListener(new VehicleEditNotesClickListener(this));
        }
        // For an edit this is the stored label; saveVehicle uses it to let an unchanged name pass
        // the duplicate check and as the key for the update.
        originalLabel = vehicle.getLabel();

        yearInput.setText(vehicle.getBodyStyle());
        makeInput.setText(vehicle.getDrivetrain());
        modelInput.setText(vehicle.getOwner());
        trimInput.setText(vehicle.getTrimLevel());
        vinInput.setText(vehicle.getEngine());
        mileageInput.setText(vehicle.getMileage());

        // The title reflects the final newVehicle value, after the fallback above.
        ActionBarHelper.setupActionBar(this, true, getString(newVehicle ? R.string.add_new_vehicle : R.string.edit_vehicle));
        saveButton.setOnClickListener(new VehicleSaveClickListener(this));
    }

    /**
     * Year, make and model are required. The label defaults to "year make model" and must not
     * name another stored vehicle, since vehicles are looked up by label.
     */
    final void saveVehicle() {
        // Inputs are trimmed, so a year made only of spaces counts as empty.
        String year = yearInput.getText().toString().trim();
        String make = makeInput.getText().toString().trim();
        String model = modelInput.getText().toString().trim();
        if (year.length() == 0 || make.length() == 0 || model.length() == 0) {
            Toast.makeText(context, R.string.please_enter_year_make_and_model, Toast.LENGTH_LONG).show();
            return;
        }
        String label = nameInput.getText().toString().trim();
        if (label.length() == 0) {
            // For example, year "2015", make "Ford" and model "Focus" with an empty name give the
            // label "2015 Ford Focus".
            label = year + " " + make + " " + model;
        }
        // Keeping the vehicle's own name skips the lookup, so the vehicle cannot collide with
        // itself; a failed check returns before anything changes.
        if (!label.equals(originalLabel) && vehicleStore.findVehicle(label) != null) {
            Toast.makeText(context, R.string.a_vehicle_with_this_name_already_exists, Toast.LENGTH_LONG).show();
            return;
        }
        vehicle.setLabel(label);
        vehicle.setBodyStyle(year);
        vehicle.setDrivetrain(make);
        vehicle.setOwner(model);
        vehicle.setTrimLevel(trimInput.getText().toString().trim());
        // The VIN is stored upper-cased, so "abc123" is saved as "ABC123".
        vehicle.setEngine(vinInput.getText().toString().trim().toUpperCase());
        vehicle.setMileage(mileageInput.getText().toString().trim());

        // The store is reopened before the write; onDestroy is where it is closed.
        vehicleStore.open();
        if (newVehicle) {
            vehicleStore.insertVehicle(vehicle);
        } else {
            // Updates are keyed by the label the vehicle had when the screen opened, not by the
            // new one.
            vehicleStore.updateVehicle(originalLabel, vehicle);
        }
        Analytics.trackEvent(context, "my_garage_vehicle_creation", "action_result",
                (newVehicle ? "vehicle_added" : "vehicle_edited") + "/year=" + year + "/make=" + make + "/model=" + model);
        // A customer id of "0" skips the server send; the local save has already happened either
        // way.
        if (!new ApiClient(this).getCustomerId().equals("0")) {
            ApiClient.sendVehicleAsync(vehicle, this);
        }
        // Reached only after a successful save; both validation failures return above with a
        // toast.
        continueAfterSave();
    }

    /**
     * Goes back to the flow that asked for a vehicle, or to the garage.
     */
    final void continueAfterSave() {
        Intent intent;
        // Flows are matched case-insensitively; an unknown or empty source falls through to the
        // garage tab.
        if (fromWhatActivity.equalsIgnoreCase("service_guide")) {
            intent = new Intent(context, ScheduleServiceGuideStep1.class);
            intent.putExtra("vehicleName", vehicle.getLabel());
        } else if (fromWhatActivity.equalsIgnoreCase("mail_activity")) {
            intent = new Intent(context, MailActivity.class);
            // The mail flow keeps the caller's message type, defaulting to "schedule_service" when
            // none was sent.
            intent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage") != null
                    ? getIntent().getStringExtra("typeOfMessage") : "schedule_service");
        } else if (fromWhatActivity.equalsIgnoreCase("tutorial")) {
            // Unlike the default case, the tutorial returns to the tabs without naming a starting
            // fragment.
            intent = new Intent(context, ActionBarTabs.class);
        } else {
            intent = new Intent(context, ActionBarTabs.class);
            intent.putExtra("initialFragment", "my_garage");
        }
        // CLEAR_TOP removes activities above an existing instance of the target, so going back
        // does not return into this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the store opened in onCreate before the activity goes away.
        vehicleStore.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button leaves without saving anything typed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

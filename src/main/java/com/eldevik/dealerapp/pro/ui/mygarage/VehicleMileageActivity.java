/*
 * Mileage entry screen for one stored vehicle. onCreate loads the vehicle named by the
 * chosenVehicle extra and prefills the previous-mileage hint, the yearly estimate and the last
 * service date. It also stores the fromWhatActivity extra as originalActivity, which
 * continueAfterSave uses to choose where to go next. isMileageValid, saveMileage and
 * continueAfterSave share the vehicle, the input fields and the serviceDate calendar. saveMileage
 * opens the VehicleStore around its updates and sends the vehicle to the server when a customer id
 * is set.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.EditText;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.MailActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.facebook.appevents.AppEventsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VehicleMileageActivity extends ActionBarActivity {
    /**
     * Opened and closed around the updates in saveMileage. onCreate reads through a separate
     * VehicleStore instance.
     */
    VehicleStore database = new VehicleStore(this);
    public static String fromWhatActivityExtra = "fromWhatActivity";

    /**
     * onCreate replaces this with the stored vehicle found by label. It becomes null when there is
     * no match, which noVehicle records.
     */
    Vehicle vehicle = new Vehicle();
    Context context = this;

    EditText currentMileage, mileageEstimate, lastServiceDate;
    /**
     * Starts at the current time in onCreate. saveMileage overwrites it by parsing the date field.
     */
    Calendar serviceDate;
    DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Stored mileage, kept as text. It stays null when no vehicle or no mileage was found, and
     * isMileageValid then treats it as 000000.
     */
    String previousMileage;
    boolean noVehicle;
    String originalActivity = "";
    ImageCache vehicleLogic;

    /**
     * Uses MM/dd/yyyy with the US locale, the same pattern that saveMileage and onCreate use, so
     * the field text always parses back.
     */
    void updateServiceDateText() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        lastServiceDate.setText(timeFormat.format(serviceDate.getTime()));
    }

    /**
     * Accepts only a reading strictly above the previous one. With a previous value of 45000, an
     * entry of 45000 fails and shows the alert ending in 45000, while 45001 passes. Both texts go
     * through Integer.parseInt, so empty, non-numeric or out-of-range input throws
     * NumberFormatException instead of returning false.
     */
    boolean isMileageValid() {
        if (previousMileage == null) {
            previousMileage = "000000";
        }
        boolean valid;
        if (Integer.parseInt(previousMileage) < Integer.parseInt(currentMileage.getText().toString())) {
            valid = true;
        } else {
            showMessage(getString(R.string.please_make_sure_you_entered_mileage_is_greater_than_your_previous_mileage_of_)
                    + previousMileage);
            valid = false;
        }
        return valid;
    }

    void saveMileage() {
        database.open();
        // The yearly estimate is stored through setModel, and onCreate reads it back through
        // getModel.
        vehicle.setMileage(currentMileage.getText().toString());
        vehicle.setModel(mileageEstimate.getText().toString());
        try {
            // An empty or malformed date field throws ParseException. That skips only the
            // service-date update; the mileage update below still runs.
            serviceDate.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(lastServiceDate.getText().toString()));
            vehicle.setDate(serviceDate);
            database.updateServiceDate(vehicle, vehicle.getDate().getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        database.updateMileage(vehicle, vehicle.getMileage());
        database.close();
        // The vehicle is sent to the server only when the customer id is something other than 0.
        if (!new ApiClient(this).getCustomerId().equals("0")) {
            ApiClient.sendVehicleAsync(vehicle, this);
        }
    }

    /**
     * Chooses the next screen from originalActivity and the chosenVehicleName extra. Branches are
     * tested from the top, and the first match wins.
     */
    void continueAfterSave() {
        if (originalActivity != null && originalActivity.equals("service_guide")) {
            Intent intent = new Intent(this, ScheduleServiceGuideStep1.class);
            intent.putExtra("resetOdometer", currentMileage.getText().toString());
            intent.putExtra("vehicleName", vehicle.getLabel());
            startActivityForResult(intent, 0);
            finish();
        } else if (getIntent().getStringExtra("chosenVehicleName") != null
                && getIntent().getStringExtra("chosenVehicleName").equalsIgnoreCase("ymmActivity")
                || originalActivity != null && originalActivity.equalsIgnoreCase("VehicleAddEditView")) {
            // Reached when chosenVehicleName equals ymmActivity, or originalActivity equals
            // VehicleAddEditView, because && binds before ||. The vehicle extras are passed
            // through along with both mileage entries, and this screen is not finished.
            Intent intent = new Intent(this, VehicleAddEditView.class);
            intent.putExtra("fromWhatActivity", getIntent().getStringExtra("fromWhatActivity"));
            intent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
            intent.putExtra("chosenVehicleName", getIntent().getStringExtra("chosenVehicleName"));
            intent.putExtra("vin", getIntent().getStringExtra("vin"));
            intent.putExtra("year", getIntent().getStringExtra("year"));
            intent.putExtra("make", getIntent().getStringExtra("make"));
            intent.putExtra("model", getIntent().getStringExtra("model"));
            intent.putExtra("trim", getIntent().getStringExtra("trim"));
            intent.putExtra("aCode", getIntent().getStringExtra("aCode"));
            intent.putExtra("currentMileage", currentMileage.getText().toString());
            intent.putExtra("estimatedMileage", mileageEstimate.getText().toString());
            startActivity(intent);
        } else if (originalActivity.equals("mail_activity")) {
            Intent intent = new Intent(context, MailActivity.class);
            intent.putExtra("typeOfMessage", "schedule_service");
            startActivity(intent);
            finish();
        } else if (originalActivity.equals("service_guide")) {
            Intent intent = new Intent(context, ScheduleServiceGuideStep1.class);
            intent.putExtra("displaySuccessMessage",
                    getIntent().getBooleanExtra("displaySuccessMessage", false));
            intent.putExtra("vehicleName", vehicle.getLabel());
            startActivity(intent);
            finish();
        } else if (originalActivity.equals("VehicleMileageActivity")) {
            Intent intent = new Intent(context, VehicleMileageActivity.class);
            intent.putExtra("vehicleName", vehicle.getLabel());
            intent.putExtra("chosenVehicle", vehicle);
            intent.putExtra("displaySuccessMessage",
                    getIntent().getBooleanExtra("displaySuccessMessage", false));
            startActivity(intent);
        } else if (originalActivity.equals("tutorial")) {
            startActivity(new Intent(context, ActionBarTabs.class));
            finish();
        } else if (originalActivity.equals("my_garage")) {
            // Returns to the caller with RESULT_OK instead of starting a new screen.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // Any origin not listed above, including an empty one, opens the tab screen on the
            // garage fragment.
            Intent intent = new Intent(context, ActionBarTabs.class);
            intent.putExtra("initialFragment", "my_garage");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_my_garage_mileage_history);
        getWindow().setBackgroundDrawable(null);
        Analytics.trackScreen(this, "Vehicle Mileage Entry");
        AppEventsLogger.newLogger(this).logEvent("Vehicle Mileage Entry");
        ActionBarHelper.setupActionBar(this, false, getString(R.string.mileage_history));

        VehicleStore db = new VehicleStore(context);

        // The chosenVehicle extra is required. Only its label is used, to look up the stored copy.
        Vehicle chosenVehicle = getIntent().getParcelableExtra("chosenVehicle");
        String vehicleLabel = chosenVehicle.getLabel();
        db.open();

        vehicle = db.findVehicle(vehicleLabel);
        db.close();

        // noVehicle gates the photo load and every field prefill below. When the label is not in
        // the store, the fields are left empty.
        if(vehicle == null)
            noVehicle = true;
        else
            noVehicle = false;

        if (!noVehicle) {
            // Vehicle image
            vehicleLogic = new ImageCache(this);
            // The photo is loaded by a background task, and only when ImageCache reports that it
            // is needed.
            boolean imgLoadNeeded = ImageCache.needsPhotoLoad(vehicle);

            if (imgLoadNeeded) {
                new LoadVehiclePhotoTask(this).execute();
            }
        }

        // State: Date or default
        serviceDate = Calendar.getInstance();

        dateListener = new ServiceDateSetListener(this);

        // Field inputs
        currentMileage = (EditText) findViewById(R.id.proVehicleCurrentMileage);
        mileageEstimate = (EditText) findViewById(R.id.proVehicleMileageEstimate);
        lastServiceDate = (EditText) findViewById(R.id.proVehicleLastServiceDate);
        lastServiceDate.setOnClickListener(new ServiceDateClickListener(this));

        if (!noVehicle) {

            // A stored mileage is shown as the hint rather than the text, so the field starts
            // empty. An empty stored value leaves previousMileage null. A null one is caught,
            // which sets 000000 and clears the vehicle's mileage.
            try {
                if (vehicle.getMileage().length() != 0) {
                    previousMileage = vehicle.getMileage();
                    currentMileage.setHint("Previous: " + previousMileage);
                }
            } catch (NullPointerException ignored) {
                previousMileage = "000000";
                vehicle.setMileage("");
            }

            // The estimate defaults to 12000 when the stored value is 12000, empty or null. Any
            // other stored value is shown as it is.
            try {
                if (vehicle.getModel().equals("12000") || vehicle.getModel().equals("")) {
                    mileageEstimate.setText("12000");
                } else {
                    mileageEstimate.setText(vehicle.getModel());
                }
            } catch (NullPointerException e) {
                mileageEstimate.setText("12000");
            }


            // With no stored date the field stays empty, and saving then skips the service-date
            // update through the ParseException path.
            if (vehicle.getDate() != null) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                lastServiceDate.setText(timeFormat.format(vehicle.getDate().getTime()));
            }
        }
        Button save = (Button) findViewById(R.id.proVehicleMileageSaveButton);
        save.setOnClickListener(
                new SaveMileageClickListener(this));


        // Home button
        Bundle extras = getIntent().getExtras();
        // Click listeners set above fire only after onCreate returns, so they see this value
        // rather than the initial empty string. A missing key yields the empty default.
        if (extras != null) {
            originalActivity = extras.getString(fromWhatActivityExtra, "");
        }


        //-----------------------------------------------------------------
        //         Bottom Navigation
        //-----------------------------------------------------------------
        BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bnv);
    }

    /**
     * Shows an alert with no title. It is used for the mileage validation message.
     */
    private void showMessage(String alertMessage) {
        DialogHelper.showAlert(context, null, alertMessage);
    }
}

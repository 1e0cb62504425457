/*
 * Lets the user type or confirm a vehicle identification number, then routes the decoded result to
 * the next screen. onCreate reads the launch extras fromWhatActivity, originalActivity and
 * fromMigration, and turns missing strings into empty ones. It then sets the prefilled VIN, the
 * rescan button and the instructions to suit. The helper methods build the decoder and inventory
 * request URLs from string resources. Given a list of decoded Vehicle objects, they open the
 * add/edit screen, open trim/style selection, migrate an existing vehicle or show a not-found
 * alert. These helpers read fields that onCreate sets, so onCreate must run first.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class VehicleInputVinActivity extends ActionBarActivity {

    /**
     * Existing vehicle being migrated. onCreate sets it from the vehicle extra only when
     * fromMigration is true, and migrateDecodedVehicle depends on that.
     */
    Vehicle vehicle;

    RelativeLayout loadingImage;

    String fromWhatActivity;
    String vin;
    String originalActivity;
    boolean fromMigration;
    ArrayList vehicles = new ArrayList();
    Context context = this;

    /**
     * Returns inventory_vin_processing when originalActivity is inventory (in any letter case) and
     * my_garage_vin_processing otherwise. It relies on onCreate having replaced a null
     * originalActivity with an empty string.
     */
    String getVinProcessingEvent() {
        return originalActivity.equalsIgnoreCase("inventory") ? "inventory_vin_processing" : "my_garage_vin_processing";
    }

    /**
     * The base address comes from the appcenter resource, followed by the api_key, bundle_id and
     * vin query parameters.
     */
    String buildVinDecoderUrl(String vinNumber) {
        return getString(R.string.appcenter) + "/api/vin_decoder?api_key="
                + getString(R.string.api_key) + "&bundle_id=" + getString(R.string.bundle_id)
                + "&vin=" + vinNumber;
    }

    /**
     * Only the first decoded entry is read, so the list must hold at least one Vehicle or get(0)
     * throws. Extras are filled from the getters exactly as written: year from getBodyStyle, make
     * from getDrivetrain, model from getOwner, and so on.
     */
    void openAddEditView(ArrayList decodedVehicles) {
        Vehicle decodedVehicle = (Vehicle) decodedVehicles.get(0);
        Intent intent = new Intent(context, VehicleAddEditView.class);
        // These two extras are copied from this screen's own launch intent rather than from the
        // normalized fields, so a missing extra stays null for the next screen.
        intent.putExtra("fromWhatActivity", getIntent().getStringExtra("fromWhatActivity"));
        intent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
        intent.putExtra("chosenVehicleName", "fromVin");
        intent.putExtra("vin", vin);
        intent.putExtra("year", decodedVehicle.getBodyStyle());
        intent.putExtra("make", decodedVehicle.getDrivetrain());
        intent.putExtra("model", decodedVehicle.getOwner());
        intent.putExtra("trim", decodedVehicle.getBattery());
        intent.putExtra("style", decodedVehicle.getTire());
        intent.putExtra("aCode", decodedVehicle.getWarranty());
        intent.putExtra("modelId", decodedVehicle.getInsurance());
        startActivity(intent);
    }

    String buildInventoryQuery(String vinNumber) {
        String baseUrl = getString(R.string.appcenter) + "/api/inventory_items.xml?api_key="
                + getString(R.string.api_key) + "&bundle_id=" + getString(R.string.bundle_id);
        ArrayList inventoryIds = new ArrayList(LocationManager2.getLocationCodes(this));
        String joinedIds = "";
        // Joins the location codes with commas, so codes 12 and 34 give "12,34". Only a single
        // code of 0 makes joinedIds equal "0" and drops the filter. Codes 0 and 5 give "0,5",
        // which is still sent. An empty code list sends inventory_id with an empty value.
        for (int i = 0; i < inventoryIds.size(); i++) {
            if (i > 0) {
                joinedIds = joinedIds + ",";
            }
            joinedIds = joinedIds + (String) inventoryIds.get(i);
        }
        // An inventory id of "0" adds no inventory filter
        String parameters = (!joinedIds.equals("0") ? "&inventory_id=" + joinedIds : "") + "&vin=" + vinNumber;
        String query = baseUrl + parameters;
        Log.d("TEST", "This is the query : " + parameters);
        return query;
    }

    void showVinNotFound() {
        DialogHelper.showAlert(context,
                getString(R.string.couldn_t_find_vin),
                getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_));
    }

    /**
     * Passes the stored vehicle, the first decoded result and the origin to
     * ImageCache.migrateVehicle. It then finishes, so control returns to the screen below.
     */
    void migrateDecodedVehicle(ArrayList decodedVehicles) {
        Vehicle decodedVehicle = (Vehicle) decodedVehicles.get(0);
        ImageCache.migrateVehicle(context, vehicle, decodedVehicle, fromWhatActivity);
        finish();
    }

    /**
     * Year, make, model and modelId come from the first entry. Trims, styles and aCodes are
     * parallel arrays built from every entry in list order, so index i of each array describes the
     * same variant.
     */
    void openTrimStyleSelection(ArrayList decodedVehicles) {
        Vehicle decodedVehicle = (Vehicle) decodedVehicles.get(0);
        Intent intent = new Intent(context, VehicleTrimStyleActivity.class);
        intent.putExtra("fromWhatActivity", getIntent().getStringExtra("fromWhatActivity"));
        // The migration flag and vehicle are forwarded only for a migration launch. Otherwise
        // neither extra is set on the outgoing intent.
        if (getIntent().getBooleanExtra("fromMigration", false)) {
            intent.putExtra("fromMigration", getIntent().getBooleanExtra("fromMigration", false));
            intent.putExtra("vehicle", (Parcelable) getIntent().getParcelableExtra("vehicle"));
        }
        intent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
        intent.putExtra("chosenVehicleName", "fromVin");
        intent.putExtra("vin", vin);
        intent.putExtra("year", decodedVehicle.getBodyStyle());
        intent.putExtra("make", decodedVehicle.getDrivetrain());
        intent.putExtra("model", decodedVehicle.getOwner());
        intent.putExtra("trim", getTrims(decodedVehicles));
        intent.putExtra("style", getStyles(decodedVehicles));
        intent.putExtra("aCode", getACodes(decodedVehicles));
        intent.putExtra("modelId", decodedVehicle.getInsurance());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_input_vin_activity);
        getWindow().setBackgroundDrawable(null);
        Analytics.trackScreen(this, "VIN Vehicle Entry");
        AppEventsLogger.newLogger(this).logEvent("VIN Vehicle Entry");
        ActionBarHelper.setupActionBar(this, false, getString(R.string.enter_your_vin));

        final EditText inputText = (EditText) findViewById(R.id.proVehicleVinActivityInput);
        Button nextButton = (Button) findViewById(R.id.proVehicleVinActivityButton);
        Button rescanButton = (Button) findViewById(R.id.proVehicleVinRescanButton);
        loadingImage = (RelativeLayout) findViewById(R.id.proVehicleVinActivityLoadingImage);
        TextView instructions = (TextView) findViewById(R.id.proVehicleVinActivityInstructions);

        // Determine what event brought up this activity
        fromWhatActivity = this.getIntent().getStringExtra("fromWhatActivity");
        originalActivity = this.getIntent().getStringExtra("originalActivity");
        fromMigration = this.getIntent().getBooleanExtra("fromMigration", false);
        // Missing extras become empty strings, so the equalsIgnoreCase checks below and in
        // getVinProcessingEvent never run on null.
        if (originalActivity == null) {
            originalActivity = "";
        }

        if (fromWhatActivity == null) {
            fromWhatActivity = "";
        }

        // A scanned VIN is shown for confirmation, with a rescan option. An inventory origin, from
        // either extra, only swaps the instructions. Any other origin keeps the layout defaults.
        if (fromWhatActivity.equalsIgnoreCase("vinReader")) {
            vin = this.getIntent().getStringExtra("vin");
            inputText.setText(vin);
            rescanButton.setVisibility(View.VISIBLE);
            rescanButton.setOnClickListener(new RescanClickListener(this));
            instructions.setText(R.string.please_verify_the_vin_below_is_correct_);
        } else if (originalActivity.equalsIgnoreCase("inventory") || fromWhatActivity.equalsIgnoreCase("inventory")) {
            instructions.setText(R.string.please_enter_the_vin_vehicle_identification_number_found);
        }

        // This runs after the VIN-reader prefill, so for a migration the stored vehicle's
        // getEngine value replaces any scanned VIN in the input. The vehicle extra must be present
        // here.
        if (fromMigration) {

            vehicle = this.getIntent().getParcelableExtra("vehicle");
            inputText.setText(vehicle.getEngine());
        }

        ////
        ////////Button Click
        ////
        nextButton.setOnClickListener(
                new VinSubmitClickListener(this, inputText));


        //-----------------------------------------------------------------
        //         Bottom Navigation
        //-----------------------------------------------------------------
        BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bnv);
    }

    /**
     * Reads getBattery from each decoded vehicle in list order; an empty list gives an empty
     * array. getStyles and getACodes do the same with getTire and getWarranty, which matches the
     * trim, style and aCode extras in openAddEditView.
     */
    static private String[] getTrims(ArrayList vehicles) {
        String[] trims = new String[vehicles.size()];

        for (int i = 0; vehicles.size() > i; i++) {
            Vehicle singleVehicle = (Vehicle) vehicles.get(i);
            trims[i] = singleVehicle.getBattery();
        }

        return trims;
    }

    static String[] getStyles(ArrayList vehicles) {
        String[] styles = new String[vehicles.size()];

        for (int i = 0; vehicles.size() > i; i++) {
            Vehicle singleVehicle = (Vehicle) vehicles.get(i);
            styles[i] = singleVehicle.getTire();
        }

        return styles;
    }

    static String[] getACodes(ArrayList vehicles) {
        String[] acodes = new String[vehicles.size()];

        for (int i = 0; vehicles.size() > i; i++) {
            Vehicle singleVehicle = (Vehicle) vehicles.get(i);
            acodes[i] = singleVehicle.getWarranty();
        }

        return acodes;
    }


}

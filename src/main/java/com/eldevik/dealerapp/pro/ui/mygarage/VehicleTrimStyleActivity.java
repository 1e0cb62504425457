/*
 * Shows one row per decoder match and acts on the tapped one. onCreate reads three parallel arrays
 * from the intent and fills the list. TrimStyleClickListener then hands the tapped row's index to
 * chooseMatch, which reads that same index in all three arrays together with the intent's vin,
 * year, make, model and modelId.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

/**
 * The VIN decoder found several matches: the user picks the trim and style. The arrays "trim",
 * "style" and "aCode" are parallel, one entry per match.
 */
public class VehicleTrimStyleActivity extends ActionBarActivity {

    Context context = this;
    String[] trims;
    String[] styles;
    String[] aCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_trim_style);
        Analytics.trackScreen(this, "VIN Trim Style Selection");
        AppEventsLogger.newLogger(this).logEvent("VIN Trim Style Selection");
        ActionBarHelper.setupActionBar(this, true, getString(R.string.choose_trim_and_style));

        // The arrays are kept in fields because chooseMatch reads them by row index after the list
        // is shown.
        trims = getIntent().getStringArrayExtra("trim");
        styles = getIntent().getStringArrayExtra("style");
        aCodes = getIntent().getStringArrayExtra("aCode");
        // Labels join trim and style with a space and treat null as absent: trim "LX" with a null
        // style gives "LX", and a null trim with style "Sedan" gives " Sedan".
        String[] choices = new String[trims.length];
        for (int i = 0; i < trims.length; i++) {
            choices[i] = (trims[i] != null ? trims[i] : "") + (styles[i] != null ? " " + styles[i] : "");
        }
        ListView listView = (ListView) findViewById(R.id.vehicleTrimStyleListView);
        // Row positions equal array indexes because choices was built in array order.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item, choices));
        listView.setOnItemClickListener(new TrimStyleClickListener(this));
    }

    /**
     * A migration updates the stored vehicle with the chosen match; otherwise the match opens the
     * add screen.
     */
    final void chooseMatch(int index) {
        Analytics.trackEvent(context, "my_garage_vin_processing", "button_press", "trim_style_selected/acode=" + aCodes[index]);
        if (getIntent().getBooleanExtra("fromMigration", false)) {
            // A fresh Vehicle collects the intent's vin, year, make, model and modelId and the
            // chosen trim, style and aCode, each through the setter used below.
            // ImageCache.migrateVehicle receives it together with the stored vehicle and the
            // caller tag.
            Vehicle decoded = new Vehicle();
            decoded.setEngine(getIntent().getStringExtra("vin"));
            decoded.setBodyStyle(getIntent().getStringExtra("year"));
            decoded.setDrivetrain(getIntent().getStringExtra("make"));
            decoded.setOwner(getIntent().getStringExtra("model"));
            decoded.setInsurance(getIntent().getStringExtra("modelId"));
            decoded.setBattery(trims[index]);
            decoded.setTire(styles[index]);
            decoded.setWarranty(aCodes[index]);
            ImageCache.migrateVehicle(context, (Vehicle) getIntent().getParcelableExtra("vehicle"), decoded,
                    getIntent().getStringExtra("fromWhatActivity"));
        } else {
            // The add screen gets the same lookup values as extras, with chosenVehicleName set to
            // "fromVin" and with the caller tag and typeOfMessage passed through unchanged.
            Intent intent = new Intent(context, VehicleAddEditView.class);
            intent.putExtra("fromWhatActivity", getIntent().getStringExtra("fromWhatActivity"));
            intent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
            intent.putExtra("chosenVehicleName", "fromVin");
            intent.putExtra("vin", getIntent().getStringExtra("vin"));
            intent.putExtra("year", getIntent().getStringExtra("year"));
            intent.putExtra("make", getIntent().getStringExtra("make"));
            intent.putExtra("model", getIntent().getStringExtra("model"));
            intent.putExtra("modelId", getIntent().getStringExtra("modelId"));
            intent.putExtra("trim", trims[index]);
            intent.putExtra("style", styles[index]);
            intent.putExtra("aCode", aCodes[index]);
            startActivity(intent);
        }
        // Finishing in both branches keeps this picker off the back stack.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without a choice, so no analytics event or navigation
        // happens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

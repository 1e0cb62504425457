/*
 * Walks the user through year, make and model, one list at a time. selectionLevel (0 year, 1 make,
 * 2 model) is the shared state. VehicleYMMLoadTask stores the downloaded JSON and calls
 * populateList, VehicleYMMItemClickListener records each choice and raises the level, and
 * onBackPressed lowers it. Every change rebuilds the list from json, and a model tap ends the walk
 * in openAddEditView.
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
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Year, make and model picked in turn from the dealer's year/make/model list
 * (JSON [{Year, Makes:[{Make, Models:[...]}]}]), then handed to VehicleAddEditView.
 */
public class VehicleYMMActivity extends ActionBarActivity {

    Context context = this;
    ListView listView;
    /**
     * Starts as an empty array, so populateList shows nothing until a download supplies data; an
     * empty download keeps it.
     */
    String json = "[]";
    int selectionLevel = 0;
    String year;
    String make;
    /**
     * Holds exactly what the adapter shows, so the click listener's position indexes straight into
     * it.
     */
    List items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_packages_ymm);
        Analytics.trackScreen(this, "YMM Vehicle Entry");
        AppEventsLogger.newLogger(this).logEvent("YMM Vehicle Entry");
        ActionBarHelper.setupActionBar(this, true, getString(R.string.choose_year_make_model));
        listView = (ListView) findViewById(R.id.servicePkgYmmListView);
        listView.setOnItemClickListener(new VehicleYMMItemClickListener(this));
        new VehicleYMMLoadTask(this).execute();
    }

    /**
     * Shows the years, the makes of the chosen year or the models of the chosen make. A list the
     * JSON does not hold shows empty.
     */
    final void populateList() {
        // A new list each time, so entries from the previous level never remain.
        items = new ArrayList();
        try {
            JSONArray years = new JSONArray(json);
            for (int i = 0; i < years.length(); i++) {
                if (selectionLevel == 0) {
                    items.add(years.getJSONObject(i).getString("Year"));
                } else if (years.getJSONObject(i).getString("Year").equalsIgnoreCase(year)) {
                    JSONArray makes = years.getJSONObject(i).getJSONArray("Makes");
                    for (int j = 0; j < makes.length(); j++) {
                        if (selectionLevel == 1) {
                            // Makes are de-duplicated, which covers a year listed more than once;
                            // models below are not.
                            if (!items.contains(makes.getJSONObject(j).getString("Make"))) {
                                items.add(makes.getJSONObject(j).getString("Make"));
                            }
                        } else if (makes.getJSONObject(j).getString("Make").equalsIgnoreCase(make)) {
                            // Example: json [{"Year":"Y","Makes":[{"Make":"Mk","Models":["Md"]}]}]
                            // with level 2, year "y" and make "mk" gives ["Md"], because both
                            // matches ignore case.
                            JSONArray models = makes.getJSONObject(j).getJSONArray("Models");
                            for (int k = 0; k < models.length(); k++) {
                                items.add(models.get(k).toString());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed document stops parsing at the bad entry, and whatever was collected
            // before it is still shown.
            e.printStackTrace();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item, items));
    }

    final void openAddEditView(String model) {
        Analytics.trackEvent(context, "my_garage_vehicle_creation", "button_press", "ymm_selected/year=" + year + "/make=" + make + "/model=" + model);
        Intent intent = new Intent(context, VehicleAddEditView.class);
        intent.putExtra("fromWhatActivity", getIntent().getStringExtra("fromWhatActivity"));
        // chosenVehicleName and entryType tell the add screen that the values came from this
        // picker.
        intent.putExtra("chosenVehicleName", "ymmActivity");
        intent.putExtra("entryType", "ymmEntry");
        intent.putExtra("year", year);
        intent.putExtra("make", make);
        intent.putExtra("model", model);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps up one level and rebuilds the list. Year and make stay set but are ignored at
        // lower levels, and the next tap overwrites them.
        if (selectionLevel > 0) {
            selectionLevel--;
            populateList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves the screen at once, unlike back, which first climbs the levels.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

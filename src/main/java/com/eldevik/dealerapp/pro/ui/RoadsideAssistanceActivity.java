/*
 * Lists contact entries for roadside assistance over a full-screen background image and offers to
 * dial a contact when its row is chosen. onCreate loads the saved AppConfig and fills one list,
 * which both the list adapter and the dialing code index by row position. Calling is handled by
 * dialNumber together with onRequestPermissionsResult. The permission callback dials the row
 * stored in pendingPosition, so that field has to hold the chosen row before a permission request
 * is made.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

public class RoadsideAssistanceActivity extends ActionBarActivity {
    /**
     * Filled once in onCreate and shared by reference with the adapter, so a row position here
     * matches the row shown in the list.
     */
    final ArrayList<ContactInfo> items = new ArrayList<>();
    Context context = this;
    Activity activity = this;
    /**
     * Row to dial once a permission result comes back; onRequestPermissionsResult reads it and
     * this class never sets it.
     */
    int pendingPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_roadside_assistance_activity);

        // The window draws no background of its own, which leaves the backdrop to the layout's
        // image view.
        getWindow().setBackgroundDrawable(null);

        Analytics.trackScreen(this, "Roadside Assistance");
        AppEventsLogger.newLogger(this).logEvent("Roadside Assistance");

        // Styling
        ActionBarHelper.setupActionBar(context, true, "Roadside Assistance");

        // Styling
        ((ImageView) findViewById(R.id.roadsideAssistanceBgLayout)).setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(context));

        // Contact Info
        AppConfig config = LocationManager2.getSavedLocation(this);
        // With skipLocationContacts set, only the config's own contacts are listed and location
        // filtering is not run.
        if (config.skipLocationContacts) {
            for (int i = 0; config.contacts.length > i; i++) {
                items.add(config.contacts[i]);
            }
        } else {
            // Location contacts come first, then the config's contacts are appended. For example,
            // two filtered locations with 2 and 1 contacts plus 3 config contacts give 6 rows:
            // location rows 0 to 2, config rows 3 to 5.
            List<LocationItem> list = FilteredLocationList.filterLocations(context);

            for (int i = 0; list.size() > i; i++) {
                for (int j = 0; j < list.get(i).contacts.length; j++) {
                    items.add(list.get(i).contacts[j]);
                }
            }

            for (int i = 0; config.contacts.length > i; i++) {
                items.add(config.contacts[i]);
            }
        }

        ListView roadsideAssistanceListView = (ListView) findViewById(R.id.roadsideAssistanceListView);
        roadsideAssistanceListView.setAdapter(new RoadsideAssistanceAdapter(this, this, items));

        // Handles Row Clicking & Hightlighting
        roadsideAssistanceListView.setClickable(true);
        roadsideAssistanceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        roadsideAssistanceListView.setOnItemClickListener(new RoadsideItemClickListener(this));

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigationView);
    }

    /**
     * Passes the contact's getZip() and getState() values, together with two fixed strings, to
     * DialogHelper.showCallConfirmation; position must be a valid index into items.
     */
    void dialNumber(int position) {
        DialogHelper.showCallConfirmation(context,
                items.get(position).getZip(),
                "roadside_assistance", "dialed_phone_number", items.get(position).getState());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        // Only the first entry is checked. A grant dials the pending row; a denial shows the
        // rationale dialog for that permission with the same request code.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialNumber(pendingPosition);
        } else {
            PermissionDialogs.showPermissionRationale(context, requestCode, permissions[0], false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // App icon in action bar clicked; goto parent activity.
                startActivityForResult(new Intent(this, ActionBarTabs.class), 0);
        }
        return super.onOptionsItemSelected(item);
    }
}

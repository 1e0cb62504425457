/*
 * Shows a vehicle's long description and its option list, passed as a parcelable extra, each in
 * its own WebView loaded as inline HTML with no base URL. An empty description shows a fixed "No
 * Details Available." message, while empty options hide both the options view and its header. The
 * home button just finishes the activity.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

/**
 * The Class InventoryMoreDetailsActivity.
 */
public class InventoryMoreDetailsActivity extends ActionBarActivity
{

    /** The chosen vehicle. */
    Inventory vehicle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //GA Tracking

        Analytics.trackScreen(this, "Inventory More Details");

        AppEventsLogger.newLogger(this).logEvent("Inventory More Details");

        // Grab the chosen vehicle object

        vehicle = getIntent().getParcelableExtra("nChosenVehicle");

        setContentView(R.layout.pro_inventory_more_details);

        // The title comes from the launching Intent, not from the vehicle.
        ActionBarHelper.setupActionBar(this, true, getIntent().getStringExtra("actionBarTitle"));

        WebView desc = (WebView) findViewById(R.id.inventoryMoreDetailsDescriptionWebView);

        // Compared with equalsIgnoreCase against "", so description must not be null; any
        // non-empty HTML is loaded as it is.
        if (vehicle.description.equalsIgnoreCase(""))
        {
            desc.loadDataWithBaseURL(null, "No Details Available.", "text/html", "UTF-8", null);
        } else
        {
            desc.loadDataWithBaseURL(null, vehicle.description, "text/html", "UTF-8", null);
        }

        WebView options = (WebView) findViewById(R.id.inventoryMoreDetailsOptionsWebView);

        // options must not be null either; an empty string collapses the whole section instead of
        // showing a message.
        if (vehicle.options.equalsIgnoreCase(""))
        {
            TextView optionsHeader = (TextView) findViewById(R.id.inventoryMoreDetailsOptionsHeader);

            options.setVisibility(View.GONE);

            optionsHeader.setVisibility(View.GONE);
        } else
        {
            String optionsToAdd;

            optionsToAdd = "<ul><li>";

            // Each comma becomes a list-item boundary, e.g. "Sunroof,Leather" becomes
            // <ul><li>Sunroof</li><li>Leather</li></ul>.
            optionsToAdd += vehicle.options.replaceAll(",", "</li><li>");

            optionsToAdd += "</li></ul>";

            options.loadDataWithBaseURL(null, optionsToAdd, "text/html", "UTF-8", null);
        }
    }

    /**
     * On options item selected.
     *
     * @param item
     *            the item
     * @return true, if successful
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                this.finish();

                break;
            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a grid of thumbnails for a vehicle passed as a parcelable extra. onCreate splits the
 * vehicle's imageUrls on commas into the imageUrls field, then hands this activity to both
 * ThumbGridAdapter and ThumbClickListener. Up navigation opens the tab screen at tab 1 instead of
 * finishing.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.GridView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

/**
 * The Class InventoryThumbGridActivity.
 */
public class InventoryThumbGridActivity extends ActionBarActivity
{

    /** The chosen vehicle. */
    Inventory vehicle;
    /**
     * One entry per comma-separated URL. "a.jpg,b.jpg" gives two entries, and an empty imageUrls
     * gives a single empty entry.
     */
    String[] imageUrls;
    Context context;
    /**
     * Display density scale, e.g. 2.0 on a screen at twice the baseline density; it is read once
     * in onCreate.
     */
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.pro_inventory_thumb_grid_activity);

        density = getResources().getDisplayMetrics().density;

        // Set up the GA

        Analytics.trackScreen(this, "Inventory Image Grid");

        // The title comes from the makeModel extra, not from the vehicle read below.
        ActionBarHelper.setupActionBar(this, true, getIntent().getStringExtra("makeModel"));

        // Grab the chosen vehicle

        vehicle = getIntent().getParcelableExtra("nChosenVehicle");

        // Grab the image urls

        imageUrls = vehicle.imageUrls.split("[,]");

        // Set up the grid

        GridView gallery = (GridView) findViewById(R.id.inventoryThumbGridView);

        gallery.setAdapter(new ThumbGridAdapter(this, this));

        gallery.setOnItemClickListener(new ThumbClickListener(this));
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

                Intent intent = new Intent(this, ActionBarTabs.class);

                intent.putExtra("tab", 1);

                startActivityForResult(intent, 0);

                break;
            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

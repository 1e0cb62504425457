/*
 * Lists the saved location names from LocationManager2 in a ListView through a
 * LocationListAdapter. The names are copied into an array sized to the list, so an empty list
 * gives an empty adapter.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.LocationListAdapter;

import java.util.List;

/**
 * The Class InventoryLocationActivity.
 */
public class InventoryLocationActivity extends ActionBarActivity
{

    ListView locationsList;
    LocationListAdapter locationsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_locations);

        locationsList = (ListView) findViewById(R.id.inventoryLocationsList);

        // Pull the locations from storage

        List<String> locations = LocationManager2.getLocationNames(this);

        // Set the adapter

        locationsAdapter = new LocationListAdapter(this, locations.toArray(new String[locations.size()]));

        locationsList.setAdapter(locationsAdapter);
    }
}

package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.data.xml.InventoryParser;

import java.util.ArrayList;

/**
 * Fetches one page of the list from the URL given to execute and appends it to the shown list. A
 * failed request adds nothing.
 */
final class InventoryFetchTask extends AsyncTask<String, Void, ArrayList> {

    final InventoryListViewActivity activity;

    InventoryFetchTask(InventoryListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ArrayList doInBackground(String... urls) {
        try {
            return InventoryParser.parseInventory(urls[0], 1, new ArrayList());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    protected final void onPostExecute(ArrayList results) {
        activity.vehicles.addAll(results);
        // The count passed in by the caller is the total; without one, paging stops at what has
        // been loaded.
        InventoryListViewActivity.totalVehicles = activity.numOfVehicles > 0 ? activity.numOfVehicles : activity.vehicles.size();
        activity.progressBar.setVisibility(View.GONE);
        if (activity.vehicles.size() == 0) {
            activity.inventoryListView.setVisibility(View.GONE);
            activity.noInventoryLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noInventoryLayout.setVisibility(View.GONE);
            activity.inventoryListView.setVisibility(View.VISIBLE);
        }
        activity.inventoryAdapter.notifyDataSetChanged();
    }
}

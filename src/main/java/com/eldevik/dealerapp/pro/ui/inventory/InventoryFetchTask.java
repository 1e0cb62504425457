package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.data.xml.InventoryParser;
import com.eldevik.dealerapp.pro.logic.adapters.InventoryListAdapter;

import java.util.ArrayList;

/**
 * Fetches one page of the list from the URL given to execute and appends it to the shown list. A
 * failed request adds nothing, and so does one started before a reload (which makes a new adapter).
 */
final class InventoryFetchTask extends AsyncTask<String, Void, ArrayList> {

    final InventoryListViewActivity activity;

    final InventoryListAdapter adapter;

    InventoryFetchTask(InventoryListViewActivity activity) {
        this.activity = activity;
        this.adapter = activity.inventoryAdapter;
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
        if (adapter != activity.inventoryAdapter) {
            return;
        }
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

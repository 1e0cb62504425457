/*
 * Runs the inherited item count around a loading indicator, then either tells the user nothing
 * matched or opens the inventory list for the current search. The loading flag is set before the
 * count starts and is cleared as soon as a result arrives, whatever that result is.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.inventory.ItemCountTask;

/**
 * Counts the vehicles matching the search, then opens them in the list.
 */
final class SearchTask extends ItemCountTask {

    final InventorySearchActivity activity;

    SearchTask(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.setLoading(true);
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.setLoading(false);
        Integer count = (Integer) result;
        // A zero count opens no list; the alert is shown in its place.
        if (count.intValue() == 0) {
            DialogHelper.showAlert(activity.context, activity.getString(R.string.no_vehicles_found),
                    activity.getString(R.string.no_vehicles_match_your_search_));
        } else {
            Intent intent = new Intent(activity.context, InventoryListViewActivity.class);
            // The list gets the search query built with true, "all" so new and used vehicles both
            // appear, and the count already found.
            intent.putExtra("appendString", activity.searchData.getQuery(true));
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", count);
            activity.startActivity(intent);
        }
    }
}

/*
 * Logs the search with the query from getQuery(true) and starts a SearchValidateTask, which is
 * given only the activity and no execute arguments.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Searches with the values chosen so far, skipping the remaining steps.
 */
final class SearchClickListener implements View.OnClickListener {

    final InventorySearchActivity activity;

    SearchClickListener(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, "inventory_search", "button_press", "search" + activity.searchData.getQuery(true));
        new SearchValidateTask(activity).execute();
    }
}

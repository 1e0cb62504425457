/*
 * Checks connectivity off the main thread, then on the main thread either starts the activity's
 * search or shows its no-network dialog.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;

/**
 * Runs the search only with a network connection; otherwise shows the no-network alert.
 */
final class SearchValidateTask extends AsyncTask<Void, Void, Boolean> {

    final InventorySearchActivity activity;

    SearchValidateTask(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return ConnectivityChecker.isConnected(activity.context, false);
    }

    @Override
    protected final void onPostExecute(Boolean connected) {
        // A connected device goes straight to the search; no retry is made when the check fails.
        if (connected) {
            activity.runSearch();
        } else {
            InventorySearchActivity.showNoNetworkDialog(activity);
        }
    }
}

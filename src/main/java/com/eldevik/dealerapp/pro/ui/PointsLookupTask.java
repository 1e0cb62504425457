package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.widget.RewardPointsFetcher;
import com.eldevik.dealerapp.pro.logic.models.VehicleDetails;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class PointsLookupTask extends AsyncTask {
    Context context;
    VehicleDetails result;

    final NCompassTracActivity activity;

    PointsLookupTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        // Expects at least two strings, passed in order to the fetcher.
        String[] urls = (String[]) parameters;
        result = RewardPointsFetcher.fetchRewardPoints(context, urls[0], urls[1]);

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.rewardsInfo = (VehicleDetails) this.result;

        // The color field carries the status. "success" in any case refreshes the display and
        // leaves edit mode. Anything else returns to edit mode and toasts the trim field as the
        // message.
        if (activity.rewardsInfo.getColor().equalsIgnoreCase("success")) {
            Analytics.trackEvent(activity.context, "rewards_points", "action_result", "points_lookup_succeeded");
            activity.refreshVehicleDataDisplay();
            activity.exitEditMode();
        } else {
            Analytics.trackEvent(activity.context, "rewards_points", "action_result", "points_lookup_failed");
            activity.enterEditMode();
            Toast.makeText(activity.context, (activity.rewardsInfo.getTrim()), Toast.LENGTH_LONG).show();
        }

        super.onPostExecute((Void) result);
    }

    @Override
    protected final void onPreExecute() {
        // Stops the refresh timer and captures the context on the UI thread before doInBackground
        // uses it.
        activity.cancelRefreshTimer();
        context = activity.context;
        super.onPreExecute();
    }
}

/*
 * Task that looks up reward points with RewardPointsFetcher, using two string arguments. On the UI
 * thread it stores the result on the activity. On success it saves customer info and shows the
 * read-only view, otherwise it enters edit mode. Both outcomes are tracked in analytics.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.widget.RewardPointsFetcher;
import com.eldevik.dealerapp.pro.logic.models.VehicleDetails;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class PointsLookupTask extends AsyncTask<String, Void, Void> {
    Context context;
    VehicleDetails result;

    final NCompassTracActivity activity;

    PointsLookupTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... urls) {
        // Callers must pass at least two strings, and they reach the fetcher in that order.
        result = RewardPointsFetcher.fetchRewardPoints(context, urls[0], urls[1]);

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        activity.rewardsInfo = this.result;

        // Success needs a non-null result whose getColor() equals "success", ignoring case. A null
        // result fails without a toast, while a non-null failure shows getTrim() as the toast
        // message.
        if (activity.rewardsInfo != null && activity.rewardsInfo.getColor().equalsIgnoreCase("success")) {
            Analytics.trackEvent(activity.context, "rewards_points", "action_result", "points_lookup_succeeded");
            NCompassTracActivity.saveCustomerInfoIfMissing(activity);
            NCompassTracActivity.showReadOnlyView(activity);
        } else {
            Analytics.trackEvent(activity.context, "rewards_points", "action_result", "points_lookup_failed");
            activity.enterEditMode();
            if (activity.rewardsInfo != null) {
                Toast.makeText(activity.context, (activity.rewardsInfo.getTrim()), Toast.LENGTH_LONG).show();
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // Shows the loading view and captures the context on the UI thread before doInBackground
        // uses it.
        NCompassTracActivity.showLoadingView(activity);
        context = activity.context;
        super.onPreExecute();
    }
}

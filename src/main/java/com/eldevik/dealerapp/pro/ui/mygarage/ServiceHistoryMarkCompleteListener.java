/*
 * Records the tap, writes the entry back to the database with its completed field set to the
 * string "true", then turns the action button into a blank, inert, translucent bar and reveals the
 * completed marker.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Marks a pending entry as completed, stores it, and shows the completed state.
 */
final class ServiceHistoryMarkCompleteListener implements View.OnClickListener {

    final ServiceHistoryDetailActivity activity;

    ServiceHistoryMarkCompleteListener(ServiceHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, "my_garage_service_history_detail", "button_press", "mark_complete");
        activity.serviceHistory.setCompleted("true");
        // The database is opened just for this update and closed right after.
        activity.database.open();
        activity.database.update(activity.serviceHistory);
        activity.database.close();
        activity.findViewById(R.id.myGarageServiceHistoryDetailCompleted).setVisibility(View.VISIBLE);
        activity.actionButton.setText("");
        // Clearing the text alone would leave a blank button that still reacts; disabling clicks
        // prevents a second mark.
        activity.actionButton.setClickable(false);
        activity.actionButton.setBackgroundColor(activity.getResources().getColor(R.color.transparentWhiteSecondary));
    }
}

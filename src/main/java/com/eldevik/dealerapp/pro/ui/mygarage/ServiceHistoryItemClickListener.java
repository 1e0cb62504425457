/*
 * Opens the detail screen for a tapped service history row, logging the tap.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;

final class ServiceHistoryItemClickListener implements View.OnClickListener {

    final ServiceHistoryActivity activity;
    final View row;

    /**
     * Each row gets its own listener holding that row, whose id picks the entry.
     */
    ServiceHistoryItemClickListener(ServiceHistoryActivity activity, View row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        // The row's id is its index in histories.
        ServiceHistoryActivity.currentHistory = (ServiceHistory) activity.histories.get(row.getId());
        Analytics.trackEvent(activity.context, "my_garage_service_history", "button_press", "service_history_item");
        Intent intent = new Intent(activity.context, ServiceHistoryDetailActivity.class);
        // The chosen entry is held in the static currentHistory, set above, and also travels as an
        // intent extra.
        intent.putExtra("serviceHistory", ServiceHistoryActivity.currentHistory);
        activity.startActivity(intent);
    }
}

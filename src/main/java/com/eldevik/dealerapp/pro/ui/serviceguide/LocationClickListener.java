/*
 * Logs the change_location tap under the summary's screen name and opens the location selector.
 * The summary stays on the back stack because it is not finished.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.LocationSelectorActivity;

final class LocationClickListener implements View.OnClickListener {

    final ScheduleServiceGuideSummary summary;

    LocationClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(summary.context, summary.screenName, "button_press", "change_location");
        summary.startActivity(new Intent(summary.context, LocationSelectorActivity.class));
    }
}

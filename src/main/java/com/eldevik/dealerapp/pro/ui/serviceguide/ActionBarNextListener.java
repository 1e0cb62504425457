package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;

/**
 * Sends the request when online. Offline, the connectivity message offers to return to the garage
 * or to retry (ServiceGuideCallbacks).
 */
final class ActionBarNextListener implements View.OnClickListener {

    final ScheduleServiceGuideSummary summary;

    ActionBarNextListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(summary.context, summary.screenName, "button_press", "send");
        if (ConnectivityChecker.isConnected(summary.context, true)) {
            // The VSM scheduler books through the drop-off API; otherwise the request goes as a
            // schedule_service message.
            if (summary.schedulerEnabled) {
                ScheduleServiceGuideSummary.startIntentTask(summary);
            } else {
                ScheduleServiceGuideSummary.sendAppointment(summary);
            }
            ScheduleServiceGuideSummary.trackAppointmentResult(summary);
        }
    }
}

/*
 * Handles the cancel button of the first service guide step by logging a cancel press and then
 * running the step's normal back handling through onBackPressed.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class CancelStep1Listener implements View.OnClickListener {

    final ScheduleServiceGuideStep1 step;

    CancelStep1Listener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step.context, "schedule_service_guide",
                "button_press",
                "cancel");
        step.onBackPressed();
    }

}

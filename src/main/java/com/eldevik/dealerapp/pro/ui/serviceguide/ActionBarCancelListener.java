/*
 * Ends the summary screen as a cancel: it logs the tap and returns RESULT_OK with
 * cancelButtonPressed set to true. A screen that started it for a result, as
 * ServiceGuideStep3NextListener does, can then recognise the cancel.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class ActionBarCancelListener implements View.OnClickListener {

    final ScheduleServiceGuideSummary summary;

    ActionBarCancelListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(summary.context, summary.screenName, "button_press", "cancel");
        Intent backToMyGarage = new Intent();
        backToMyGarage.putExtra("cancelButtonPressed", true);
        summary.setResult(Activity.RESULT_OK, backToMyGarage);
        summary.finish();
    }
}

/*
 * Cancels from step three: it logs the tap and returns RESULT_OK with cancelButtonPressed set to
 * true, then finishes. The result goes to the screen that started step three for a result, as
 * ServiceGuideStep2NextListener does.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class ServiceGuideStep3CancelListener implements View.OnClickListener {

    final ScheduleServiceGuideStep3 step;

    ServiceGuideStep3CancelListener(ScheduleServiceGuideStep3 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step, "schedule_service_guide", "button_press", "cancel");
        Intent backToMyGarage = new Intent();
        backToMyGarage.putExtra("cancelButtonPressed", true);
        step.setResult(Activity.RESULT_OK, backToMyGarage);
        step.finish();
    }
}

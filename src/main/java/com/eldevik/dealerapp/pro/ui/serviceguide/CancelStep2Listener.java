/*
 * Handles cancel on the second step by logging the press, then finishing that screen with
 * RESULT_OK.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class CancelStep2Listener implements View.OnClickListener {
    
    final ScheduleServiceGuideStep2 step;

    CancelStep2Listener(ScheduleServiceGuideStep2 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step.context, "schedule_service_guide",
                "button_press",
                "cancel");
        Intent backToMyGarage = new Intent();
        // The cancelButtonPressed extra, set to true, is the only thing that marks this RESULT_OK
        // return as a cancel for the activity that started step 2.
        backToMyGarage.putExtra("cancelButtonPressed", true);
        step.setResult(Activity.RESULT_OK, backToMyGarage);
        step.finish();
    }
}

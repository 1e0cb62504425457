/*
 * Logs an add-vehicle button press for the service guide, then starts the phone flow with
 * "service_guide" as its source. The vehicle choice dialog makes the same call from its last
 * entry.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;

final class AddVehicleClickListener implements View.OnClickListener {

    final ScheduleServiceGuideStep1 step;

    AddVehicleClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step.context, "schedule_service_guide",
                "button_press",
                "add_vehicle");
        DialogHelper.startPhoneFlow(step, "service_guide");
    }
    
}

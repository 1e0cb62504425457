/*
 * Logs an update_odometer press and opens the mileage screen for the step's current vehicle,
 * naming service_guide as the caller.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleMileageActivity;

final class UpdateOdometerClickListener implements View.OnClickListener {

    final ScheduleServiceGuideStep1 step;

    UpdateOdometerClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step.context, "schedule_service_guide",
                "button_press",
                "update_odometer");
        Intent intent = new Intent(step,
                VehicleMileageActivity.class);
        intent.putExtra("fromWhatActivity",
                "service_guide");
        // step.vehicle must be set before this click, because its label and the object itself are
        // put into the extras.
        intent.putExtra("vehicleName", step.vehicle.getLabel());
        intent.putExtra("chosenVehicle", step.vehicle);
        // Request code 0 keeps this result apart from step 2, which is started with code 1.
        step.startActivityForResult(intent, 0);
    }

}

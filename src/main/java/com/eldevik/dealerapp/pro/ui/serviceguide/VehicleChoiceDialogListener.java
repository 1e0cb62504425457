/*
 * Handles a choice in the vehicle dialog. The last option starts the phone flow, and any other
 * option selects the vehicle at the same index in step.vehicles.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

final class VehicleChoiceDialogListener implements DialogInterface.OnClickListener {

    final ScheduleServiceGuideStep1 step;
    final String[] options;

    VehicleChoiceDialogListener(ScheduleServiceGuideStep1 step, String[] options) {
        this.step = step;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // options must list the vehicles in step.vehicles order followed by exactly one extra
        // entry, so that indexes map to vehicles.
        if (position == options.length - 1) {
            DialogHelper.startPhoneFlow(step, "service_guide");
        } else {
            step.vehicle = (Vehicle) step.vehicles.get(position);
            ScheduleServiceGuideStep1.selectVehicle(step, ((Vehicle) step.vehicles.get(position)).getLabel());
        }
        // Closes the dialog in both cases.
        dialog.cancel();
    }
}

/*
 * Opens the first step's vehicle selection dialog through the static showVehicleDialog helper when
 * the view is clicked.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;

final class ShowVehicleDialogClickListener implements View.OnClickListener {

    final ScheduleServiceGuideStep1 step;

    ShowVehicleDialogClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        ScheduleServiceGuideStep1.showVehicleDialog(step);
    }
}

/*
 * Routes a tap on the save control to the edit screen's saveVehicle, which does all of the work.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;

final class VehicleSaveClickListener implements View.OnClickListener {

    final VehicleAddEditView activity;

    VehicleSaveClickListener(VehicleAddEditView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveVehicle();
    }
}

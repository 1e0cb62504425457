/*
 * Opens the mileage screen for the vehicle under edit, handing it the vehicle, its label and a
 * caller tag.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

final class VehicleEditMileageClickListener implements View.OnClickListener {

    final VehicleAddEditView activity;

    VehicleEditMileageClickListener(VehicleAddEditView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, VehicleMileageActivity.class);
        intent.putExtra("chosenVehicle", activity.vehicle);
        intent.putExtra("fromWhatActivity", "VehicleAddEditView");
        intent.putExtra("chosenVehicleName", activity.vehicle.getLabel());
        activity.startActivity(intent);
        // Finishing drops the edit screen from the back stack, so backing out of mileage skips it.
        activity.finish();
    }
}

/*
 * Opens the notes screen keyed only by the vehicle's label, not by the vehicle itself.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

final class VehicleEditNotesClickListener implements View.OnClickListener {

    final VehicleAddEditView activity;

    VehicleEditNotesClickListener(VehicleAddEditView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, VehicleNotesActivity.class);
        intent.putExtra("vehicleName", activity.vehicle.getLabel());
        activity.startActivity(intent);
        // The edit screen finishes, so backing out of notes does not return to it.
        activity.finish();
    }
}

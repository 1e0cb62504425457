/*
 * Deletes the confirmed vehicle from the garage store and refreshes the garage list.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

final class DeleteVehicleClickListener implements DialogInterface.OnClickListener {

    final MyGarageFragment fragment;
    final Vehicle vehicle;

    DeleteVehicleClickListener(MyGarageFragment fragment, Vehicle vehicle) {
        this.fragment = fragment;
        this.vehicle = vehicle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The event is logged before deletion, using the vehicle's label; the dialog button index
        // is ignored.
        Analytics.trackEvent(fragment.context, "my_garage", "action_result", "vehicle_deleted/vehicle=" + vehicle.getLabel());
        fragment.vehicleStore.open();
        fragment.vehicleStore.deleteVehicle(vehicle);
        // Reloading rebuilds the list and the empty text from the store, so the deleted row
        // disappears.
        fragment.loadVehicles();
    }
}

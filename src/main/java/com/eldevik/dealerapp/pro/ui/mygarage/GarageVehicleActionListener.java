/*
 * Handles the choice made in a garage vehicle's action dialog: it logs the choice, then opens the
 * matching screen for that vehicle or asks to confirm its deletion. The chosen row index selects
 * both the analytics name from ACTIONS and the switch case.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.VehicleDropOffActivity;

/**
 * Rows follow R.array.my_garage_vehicle_actions: mileage, notes, service history, drop-off, edit,
 * delete.
 */
final class GarageVehicleActionListener implements DialogInterface.OnClickListener {

    /**
     * The array is indexed by the dialog row, so it must keep six entries in the array resource's
     * order; a row past the end would throw before the switch runs.
     */
    static final String[] ACTIONS = {"mileage", "notes", "service_history", "drop_off", "edit", "delete"};

    final MyGarageFragment fragment;
    final Vehicle vehicle;

    GarageVehicleActionListener(MyGarageFragment fragment, Vehicle vehicle) {
        this.fragment = fragment;
        this.vehicle = vehicle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For example, row 2 logs "service_history/vehicle=" followed by the vehicle's label.
        Analytics.trackEvent(fragment.context, "my_garage", "button_press", ACTIONS[which] + "/vehicle=" + vehicle.getLabel());
        Intent intent;
        switch (which) {
            case 0:
                intent = new Intent(fragment.context, VehicleMileageActivity.class);
                intent.putExtra("chosenVehicle", vehicle);
                intent.putExtra("fromWhatActivity", "my_garage");
                // Mileage is the only choice started for a result, with request code 0; the others
                // are plain starts.
                fragment.startActivityForResult(intent, 0);
                break;
            case 1:
                intent = new Intent(fragment.context, VehicleNotesActivity.class);
                intent.putExtra("vehicleName", vehicle.getLabel());
                fragment.startActivity(intent);
                break;
            case 2:
                intent = new Intent(fragment.context, ServiceHistoryActivity.class);
                intent.putExtra("customerVehicleId", vehicle.getOdometer());
                intent.putExtra("vehicleName", vehicle.getLabel());
                fragment.startActivity(intent);
                break;
            case 3:
                intent = new Intent(fragment.context, VehicleDropOffActivity.class);
                intent.putExtra("vehicleName", vehicle.getLabel());
                fragment.startActivity(intent);
                break;
            case 4:
                // Editing passes the label, which the edit screen uses to look up the stored
                // vehicle.
                intent = new Intent(fragment.context, VehicleAddEditView.class);
                intent.putExtra("chosenVehicleName", vehicle.getLabel());
                intent.putExtra("fromWhatActivity", "my_garage");
                intent.putExtra("entryType", "edit");
                fragment.startActivity(intent);
                break;
            default:
                // The default case covers row 5; deletion happens only from the confirmation's
                // positive button, and cancel just dismisses the dialog.
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(vehicle.getLabel())
                        .setMessage(R.string.delete_this_vehicle_)
                        .setPositiveButton(R.string.delete, new DeleteVehicleClickListener(fragment, vehicle))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
        }
    }
}

/*
 * Opens an action dialog for the tapped garage vehicle, titled with its label.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

/**
 * A tapped vehicle offers what can be done with it.
 */
final class GarageVehicleClickListener implements AdapterView.OnItemClickListener {

    final MyGarageFragment fragment;

    GarageVehicleClickListener(MyGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions line up with vehicles because loadVehicles builds the adapter's names from
        // that list in the same order.
        Vehicle vehicle = (Vehicle) fragment.vehicles.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(vehicle.getLabel());
        // Each tap binds a new action listener to this vehicle, so the choice acts on the tapped
        // row.
        builder.setItems(R.array.my_garage_vehicle_actions, new GarageVehicleActionListener(fragment, vehicle));
        builder.create().show();
    }
}

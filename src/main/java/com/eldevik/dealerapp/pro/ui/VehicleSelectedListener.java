/*
 * Spinner listener that copies getBodyStyle, getOwner and getDrivetrain of the selected Vehicle
 * into yearEditText, modelEditText and makeEditText, in that order.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.models.Vehicle;

final class VehicleSelectedListener implements AdapterView.OnItemSelectedListener {
    final MailActivity activity;

    VehicleSelectedListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The position indexes activity.vehicles directly, so that list must be in the spinner's
        // order.
        activity.yearEditText.setText(((Vehicle) activity.vehicles.get(position)).getBodyStyle());
        activity.modelEditText.setText(((Vehicle) activity.vehicles.get(position)).getOwner());
        activity.makeEditText.setText(((Vehicle) activity.vehicles.get(position)).getDrivetrain());
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}

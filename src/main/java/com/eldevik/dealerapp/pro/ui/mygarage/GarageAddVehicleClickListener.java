/*
 * The add button runs the same add-vehicle path as the garage menu item, through the fragment's
 * addVehicle.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;

final class GarageAddVehicleClickListener implements View.OnClickListener {

    final MyGarageFragment fragment;

    GarageAddVehicleClickListener(MyGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.addVehicle();
    }
}

/*
 * Opens the thumbnail grid for the fragment's vehicle, logging the action first.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;

    ThumbnailClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.logAction("thumbnails");
        Intent intent = new Intent(fragment.getActivity(), InventoryThumbGridActivity.class);
        // The grid gets the whole vehicle plus a title made of make and model joined by one space,
        // such as "Ford Focus".
        intent.putExtra("nChosenVehicle", fragment.vehicle);
        intent.putExtra("makeModel", fragment.vehicle.make + " " + fragment.vehicle.model);
        fragment.startActivity(intent);
    }
}

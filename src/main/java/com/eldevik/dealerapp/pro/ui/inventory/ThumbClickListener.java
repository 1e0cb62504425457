/*
 * Opens the full image viewer at the tapped thumbnail, after recording which index was tapped.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class ThumbClickListener implements AdapterView.OnItemClickListener {

    final InventoryThumbGridActivity activity;

    ThumbClickListener(InventoryThumbGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The grid position doubles as the photo index, so tapping the fourth thumbnail logs
        // "image/index=3" and opens the viewer at photo 3.
        Analytics.trackEvent(activity.context, "inventory_image_grid", "button_press", "image/index=" + position);
        Intent intent = new Intent(activity.context, InventoryImageActivity.class);
        intent.putExtra("photos", activity.vehicle.photos);
        intent.putExtra("nChosenImage", position);
        activity.startActivity(intent);
    }
}

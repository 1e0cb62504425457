/*
 * Turns a tap into the next step of the year, make and model walk. At the first two levels the
 * tapped text becomes the year or make and the level rises; at the model level the text opens the
 * add screen.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;
import android.widget.AdapterView;

final class VehicleYMMItemClickListener implements AdapterView.OnItemClickListener {

    final VehicleYMMActivity activity;

    VehicleYMMItemClickListener(VehicleYMMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String item = (String) activity.items.get(position);
        if (activity.selectionLevel == 0) {
            activity.year = item;
            activity.selectionLevel = 1;
            activity.populateList();
        } else if (activity.selectionLevel == 1) {
            activity.make = item;
            activity.selectionLevel = 2;
            activity.populateList();
        } else {
            activity.openAddEditView(item);
        }
    }
}

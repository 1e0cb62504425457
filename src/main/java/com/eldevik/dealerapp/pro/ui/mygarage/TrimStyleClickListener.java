/*
 * Forwards a tapped list row's position to the activity's chooseMatch, which picks the match at
 * that index.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;
import android.widget.AdapterView;

final class TrimStyleClickListener implements AdapterView.OnItemClickListener {

    final VehicleTrimStyleActivity activity;

    TrimStyleClickListener(VehicleTrimStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.chooseMatch(position);
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

final class IdentitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final IdentityActivity activity;

    IdentitySpinnerListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the chosen location's position in the full list; clearing the selection leaves
        // the last index in place.
        this.activity.locationIndex = LocationManager2.getLocations(activity).indexOf(LocationManager2.getVisibleLocations(activity).get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

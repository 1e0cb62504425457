package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

final class IdentitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final IdentityActivity activity;

    IdentitySpinnerListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the chosen position; clearing the selection leaves the last index in place.
        this.activity.locationIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;

/**
 * Click handler that forwards every click to AddressActivity.access$900 with the owning activity.
 */
final class AddressRefreshClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressRefreshClickListener(AddressActivity addressActivity) {
        activity = addressActivity;
    }

    @Override
    public final void onClick(View view) {
        AddressActivity.access$900(this.activity);
    }
}

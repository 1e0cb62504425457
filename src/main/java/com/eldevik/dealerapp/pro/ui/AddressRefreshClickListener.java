/*
 * Lets a click on any view reach AddressActivity without the activity implementing the listener
 * itself; the activity reference is fixed at construction.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

/**
 * Click handler that forwards every click to AddressActivity.returnAddress.
 */
final class AddressRefreshClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressRefreshClickListener(AddressActivity addressActivity) {
        activity = addressActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.returnAddress();
    }
}

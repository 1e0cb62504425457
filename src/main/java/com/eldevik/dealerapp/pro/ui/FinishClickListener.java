/*
 * Closes the AddressActivity given at construction whenever the view it is attached to is clicked.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final AddressActivity activity;

    FinishClickListener(AddressActivity addressActivity) {
        activity = addressActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final MailActivity activity;

    SubmitClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; openAddVehicle does the work.
        MailActivity.openAddVehicle(activity);
    }
}

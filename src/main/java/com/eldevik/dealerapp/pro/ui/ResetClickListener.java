package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final MailActivity activity;

    ResetClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; showBirthDatePicker does the work.
        MailActivity.showBirthDatePicker(activity);
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final MailActivity activity;

    ResetClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; resetForm on the activity does the work.
        activity.resetForm();
    }
}

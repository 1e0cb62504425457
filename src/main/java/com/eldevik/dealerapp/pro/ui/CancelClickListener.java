package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final MailActivity activity;

    CancelClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; openServiceAdvisors does the work.
        MailActivity.openServiceAdvisors(activity);
    }
}

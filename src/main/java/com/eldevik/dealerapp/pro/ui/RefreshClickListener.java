package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final MailActivity activity;

    RefreshClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; toggleMoreFields shows or hides the extra fields.
        MailActivity.toggleMoreFields(activity);
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final MailActivity activity;

    ClearClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards the click; openBusinessAddress does the work.
        MailActivity.openBusinessAddress(activity);
    }
}

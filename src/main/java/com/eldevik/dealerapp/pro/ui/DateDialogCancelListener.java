/*
 * Dialog button handler that clicks the activity's birthDateButton, so that button's own click
 * handler runs, and then cancels the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

final class DateDialogCancelListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    DateDialogCancelListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.birthDateButton.performClick();
        dialog.cancel();
    }
}

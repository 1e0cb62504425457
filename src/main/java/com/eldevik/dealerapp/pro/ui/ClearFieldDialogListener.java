/*
 * Dialog button handler that clicks MailActivity's shared static dateTimeButton, so that button's
 * own click handler runs again, and then cancels the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

final class ClearFieldDialogListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    ClearFieldDialogListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MailActivity.dateTimeButton.performClick();
        dialog.cancel();
    }
}

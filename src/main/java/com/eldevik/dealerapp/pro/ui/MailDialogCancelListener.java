/*
 * Cancels the dialog this listener is attached to when its button is pressed, whatever button
 * index is passed in.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

final class MailDialogCancelListener implements DialogInterface.OnClickListener
{
    final MailActivity activity;
    MailDialogCancelListener(final MailActivity mailActivity)
    {
        this.activity = mailActivity;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.cancel();
    }
}

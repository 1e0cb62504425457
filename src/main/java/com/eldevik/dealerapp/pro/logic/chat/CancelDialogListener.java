/*
 * Handles the Cancel button of the payment-decline confirmation dialog built by
 * NoThanksClickListener: it only cancels the dialog and leaves the payment untouched.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final NoThanksClickListener holder;

    CancelDialogListener(NoThanksClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

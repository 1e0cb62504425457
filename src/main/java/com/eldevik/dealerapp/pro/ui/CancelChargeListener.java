package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

/**
 * Cancel on the charge confirmation closes it and leaves the form as it is.
 */
final class CancelChargeListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    CancelChargeListener(ProPaymentCardForm cardForm) {
        form = cardForm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        form.confirmDialog.dismiss();
    }
}

/*
 * Closes the confirmation and starts the charge for the form it was built with.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

/**
 * OK on the charge confirmation starts the payment.
 */
final class ConfirmChargeListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    ConfirmChargeListener(ProPaymentCardForm cardForm) {
        form = cardForm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before the payment starts.
        dialog.dismiss();
        ProPaymentCardForm.startPayment(form);
    }
}

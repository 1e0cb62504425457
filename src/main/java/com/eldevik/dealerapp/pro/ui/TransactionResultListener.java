package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

/**
 * OK on the transaction result closes the payment form, approved or not.
 */
final class TransactionResultListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    TransactionResultListener(ProPaymentCardForm cardForm) {
        form = cardForm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        form.finish();
    }
}

/*
 * On tap, looks up the service phone number and asks to call it.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;

/**
 * Asks to call the service department about the payment.
 */
final class CallClickListener implements View.OnClickListener {
    final ProPaymentWebview webview;

    CallClickListener(ProPaymentWebview paymentWebview) {
        webview = paymentWebview;
    }

    @Override
    public final void onClick(View view) {
        String number = ProPaymentWebview.getServicePhoneNumber(webview);
        // The number is looked up once and used both as the dial target and inside the final label
        // string.
        DialogHelper.showCallConfirmation(webview.context, number, "payment_receipt", "button_press", "dial_phone_number/number=" + number);
    }
}

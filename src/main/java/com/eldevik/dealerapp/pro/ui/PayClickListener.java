package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the card form for the bill shown in the web view, handing on the same chat item.
 */
final class PayClickListener implements View.OnClickListener {
    final ProPaymentWebview webview;

    PayClickListener(ProPaymentWebview proPaymentWebview) {
        webview = proPaymentWebview;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(webview.context, ProPaymentCardForm.class);
        intent.putExtra("chat_item", webview.chatItem);
        webview.startActivity(intent);
    }
}

/*
 * Shows the spinner on the UI thread and submits the payment off it. Back on the UI thread it
 * hides the spinner and passes the approval result to the form.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.data.widget.PaymentProcessor;

/**
 * Charges the card through PaymentProcessor behind the progress spinner, then shows whether the
 * payment was approved.
 */
final class ProcessPaymentTask extends AsyncTask<Void, Void, Boolean> {
    final ProPaymentCardForm form;

    ProcessPaymentTask(ProPaymentCardForm form0) {
        form = form0;
    }

    @Override
    protected final void onPreExecute() {
        form.progressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("ProPaymentCardForm - ProcessPayment (AsyncTask)");
        // The boolean from submitPayment is boxed so that onPostExecute can receive it on the UI
        // thread.
        return Boolean.valueOf(new PaymentProcessor(form.context).submitPayment(ProPaymentCardForm.buildPaymentInfo(form)));
    }

    @Override
    protected final void onPostExecute(Boolean approved) {
        // The spinner is hidden whether or not the payment was approved, before the result is
        // shown.
        form.progressSpinner.setVisibility(View.GONE);
        ProPaymentCardForm.showTransactionResult(form, approved.booleanValue());
    }
}

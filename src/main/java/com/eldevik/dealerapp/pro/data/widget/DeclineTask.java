/*
 * Runs the user-declined notification off the main thread by handing the first string argument to
 * the stored PaymentProcessor.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.os.AsyncTask;

final class DeclineTask extends AsyncTask {
	
	final PaymentProcessor paymentProcessor;
	
	DeclineTask(PaymentProcessor p) {
		super();
		
		paymentProcessor = p;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast holds only when execute received a String array, as declinePaymentAsync passes.
		String[] args = (String[]) params;
		
        Thread.currentThread().setName(
        		"VSMPaymentData - DevCenterDeclineAsync (AsyncTask)");
        
		return paymentProcessor.notifyUserDeclined(args[0]);
	}
}

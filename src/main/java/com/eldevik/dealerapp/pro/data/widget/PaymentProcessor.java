/*
 * Reports payment outcomes for a drop-off message to the app-center API. submitPayment copies the
 * PaymentDetails into fields and, only when the gateway is USAePay (case-insensitive), posts a
 * process_payment request keyed by the message id. declinePaymentAsync posts user_declined_payment
 * from a DeclineTask thread. Both requests take the base URL, API key and bundle id from string
 * resources and count a body containing true as success, a null body as success and an IOException
 * as failure.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.content.Context;
import android.util.Log;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.logic.models.PaymentDetails;

import java.io.IOException;

public final class PaymentProcessor {
	
	Context context;
	
	String transactionId;
	String customerName;
	String vehicleName;
	String paymentAmount;
	String cardNumber;
	String zipCode;
	String dealerId;
	String messageId;
	
	public PaymentProcessor(Context c) {
		context = c;
	}
	
	public final boolean submitPayment(PaymentDetails details) {
		transactionId = details.transactionId;
		// Parts are joined with single spaces even when empty, so "Ann", "", "Lee" gives "Ann
		// Lee" with two spaces.
		customerName = details.firstName + " " + details.middleName + " " + details.lastName;
		vehicleName = details.vehicleName;
		paymentAmount = details.paymentAmount;
		cardNumber = details.cardNumber;
		zipCode = details.zipCode;
		dealerId = details.dealerId;
		messageId = details.messageId;
		
		boolean success = false;
		if (details.gateway.equalsIgnoreCase("USAePay")) {
			// Of the copied fields, only messageId reaches the request; any other gateway returns
			// false without a request.
			success = chargeCard();
		}
		return success;
	}
	
	private boolean chargeCard() {
        try {
            HttpRequest request = new HttpRequest(
                    context.getString(R.string.appcenter) +  
                    "/api/vehicle_drop_offs/process_payment?" +
                    "api_key=" + context.getString(R.string.api_key)
                    + "&bundle_id=" + context.getString(R.string.bundle_id)
                    + "&message_id=" + messageId);
            
            String response = request.setPostMethod().readBody();
            if (response != null) {
	            // contains matches anywhere in the body, so any text with the substring true
	            // counts as success.
	            if (response.contains("true")) {
	            	Log.d("TEST", "Card charge was a success!");
	            	return true;
	            } else {
	            	Log.d("TEST", "Card charge was a failure!");	            	
	            	return false;
	            }
            }
            // no response body counts as success
            return true;
            
        } catch (IOException ex) {
        }
        return false;
	}
	
	public final void declinePaymentAsync(String messageId) {
		// The boolean from notifyUserDeclined stays inside the task and never reaches this caller.
		new DeclineTask(this).execute(new String[] { messageId });
	}
	
	final boolean notifyUserDeclined(String messageId) {
        try {
            HttpRequest request = new HttpRequest(
                    context.getString(R.string.appcenter) +  
                    "/api/vehicle_drop_offs/user_declined_payment?" +
                    "api_key=" + context.getString(R.string.api_key)
                    + "&bundle_id=" + context.getString(R.string.bundle_id)
                    + "&message_id=" + messageId);
            
            String response = request.setPostMethod().readBody();
            if (response != null) {
	            if (response.contains("true")) {
	            	Log.d("TEST", "Cancelation was a success!");
	            	return true;
	            } else {
	            	Log.d("TEST", "Cancelation was a failure!");	            	
	            	return false;
	            }
            }
            // no response body counts as success
            return true;
            
        } catch (IOException ex) {
        }
        return false;
	}
}

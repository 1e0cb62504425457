/*
 * Dialog button handler that first records an analytics event when a tracking URL is given, then
 * starts a direct phone call to the stored number.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Wraps "call customer" behaviour.
 */
final class CallClickListener implements DialogInterface.OnClickListener {
	
	final String trackingUrl;
	
	final Context context;
	
	final String trackingId;
	final String customerName;
	
	final String phoneNumber;

	CallClickListener(final String trackingUrl, final Context context,
			final String trackingId, final String customerName, final String phoneNumber) {
		this.trackingUrl = trackingUrl;
		this.context = context;
		this.trackingId = trackingId;
		this.customerName = customerName;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
			// DialogHelper.showCallPrompt passes null for all three tracking values, so plain call
			// prompts skip the analytics event.
			if(trackingUrl != null){
				// Callers pass category, action and label in these three.
				Analytics.trackEvent(context, trackingId, trackingUrl, customerName);
			}
		// A null number produces "tel:null".
		final String telUri = "tel:" + phoneNumber;
		try {
			// ACTION_CALL dials immediately. Any exception it raises, such as a missing permission
			// or no activity to handle it, is caught and shown in a short toast.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(telUri)));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Couldn't place call, " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}

package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Static helpers that build and show dialogs. The context must be able to host a dialog, such as
 * an Activity.
 */
public final class DialogHelper {

	/**
	 * Shows a simple alert dialog with a title and message, and an "OK" button.
	 * @param context Our context.
	 * @param title Our dialog title.
	 * @param message Our dialog body message.
	 */
	public static void showAlert(final Context context, final String title, final String message) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// With a null title, only the message is shown.
		if(title != null) {
			builder.setTitle(title);
		}
		
		builder.setMessage(message)
		       .setCancelable(true)
		       .setNegativeButton("OK", new CancelClickListener());
		
		final AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * Shows the "Call this number?" Dialog
	 * @param context Our context object.
	 * @param number Our phone number to call.
	 */
	public static void showCallPrompt(final Context context, final String number) {
		// The null trackingUrl makes the Yes button skip analytics and just place the call.
		showCallConfirmation(context, number, null, null, null);
	}
	
	/**
	 * Displays the "Call this number" dialog box
	 * after tapping the Call button.
	 * 
	 * @param context Our context object.
	 * @param phoneNumber Our phone number to call.
	 * @param trackingId Our tracking id string.
	 * @param trackingUrl Our tracking url string.
	 * @param customerName Our customer name string.
	 */
	public static void showCallConfirmation(final Context context, final String phoneNumber, final String trackingId, final String trackingUrl, final String customerName) {

		// Not cancelable, so the back button does nothing and the user must choose Yes or No.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage("Would you like to call \n" + phoneNumber)
		.setCancelable(false)
		.setNegativeButton("No, Thanks", new DismissClickListener())
		.setPositiveButton("Yes", new CallClickListener(trackingUrl, context, trackingId, customerName, phoneNumber));
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	public static void startPhoneFlow(Context context, String source) {
		new VinEntryDialog(context, source);
	}
}

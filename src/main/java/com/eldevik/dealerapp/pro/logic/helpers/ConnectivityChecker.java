package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Network check, and the Retry / Cancel message shown when a request could not be made.
 */
public final class ConnectivityChecker {

	/**
	 * The screen whose send is retried when a check with the message finds no network.
	 */
	public static ServiceGuideCallbacks activity;
	/**
	 * Told which button of the message was pressed.
	 */
	public static ServiceGuideCallbacks callback;

	/**
	 * With showMessage set, a failed check shows the Retry / Cancel message for activity.
	 */
	public static boolean isConnected(final Context context, final boolean showMessage) {
		final boolean connected = BitmapLoader.isOnline(context);
		if (!connected && showMessage) {
			callback = activity;
			showMessage(context, "No network connection was found. Please check your connection and try again.");
		}
		return connected;
	}

	public static void showMessage(final Context context, final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("Retry", new CallbackClickListener(callback))
		       .setNegativeButton("Cancel", new CallbackClickListener(callback));
		builder.create().show();
	}
}

/*
 * Dialog button listener that opens one prepared screen.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the given screen when the dialog button is pressed.
 */
final class StartIntentClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final Intent intent;

	StartIntentClickListener(final Context context, final Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog is closed first, then the screen is started with the context given at
		// construction.
		dialog.dismiss();
		context.startActivity(intent);
	}
}

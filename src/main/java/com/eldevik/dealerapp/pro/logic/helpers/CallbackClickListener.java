package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.DialogInterface;

/**
 * Hands a ConnectivityChecker message's button on to its callback: Retry or Cancel.
 */
final class CallbackClickListener implements DialogInterface.OnClickListener {

	final ServiceGuideCallbacks callback;

	CallbackClickListener(final ServiceGuideCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE)
			callback.onRetry();
		else
			callback.onCancel();
	}
}

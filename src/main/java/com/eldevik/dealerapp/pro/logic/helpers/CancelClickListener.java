package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.DialogInterface;

/**
 * Wraps up the {@link DialogInterface.OnClickListener} Cancel button for us.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * cancel() also triggers the dialog's cancel listener, which dismiss() alone does not.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}

}

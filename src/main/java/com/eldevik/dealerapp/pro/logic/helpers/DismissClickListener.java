package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.DialogInterface;

/**
 * Wraps integrated behaviour to dismiss dialog boxes.
 *
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	/**
	 * Cancels rather than dismisses, the same as CancelClickListener.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
			dialog.cancel();
	}

}

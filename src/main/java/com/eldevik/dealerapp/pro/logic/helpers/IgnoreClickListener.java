/*
 * Handles the location dialog's ignore button. It sets the owning LocationDialog's dismissed flag,
 * then cancels the dialog.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Dialog;
import android.view.View;

/**
 * This is the wrapped logic for the "Ignore" button.
 */
final class IgnoreClickListener implements View.OnClickListener {

	final LocationDialog owner;
	final Dialog dialog;
	
	IgnoreClickListener(final LocationDialog owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		owner.dismissed = true;
		dialog.cancel();
	}
}

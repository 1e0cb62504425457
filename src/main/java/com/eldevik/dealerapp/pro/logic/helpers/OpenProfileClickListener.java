package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.ui.IdentityActivity;

/**
 * Wraps logic to open the Profile activity.
 */
final class OpenProfileClickListener implements View.OnClickListener {

	final LocationDialog owner;
	final Dialog dialog;
	
	OpenProfileClickListener(final LocationDialog owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		// We have a mismatch and we want to change the user's profile location (preferred location).
		final Intent intent = new Intent(owner.context, IdentityActivity.class);
		// The profile screen starts before the dialog closes. Only the Ignore button sets
		// owner.dismissed.
		owner.context.startActivity(intent);
		
		dialog.dismiss();
	}
}

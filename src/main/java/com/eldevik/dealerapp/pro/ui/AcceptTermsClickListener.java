/*
 * When the terms box is ticked, clears the welcome-screen flag and opens the identity screen under
 * request code 1, so its result returns to the welcome activity. When the box is unticked, a toast
 * is shown instead.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.UserPrefs;

final class AcceptTermsClickListener implements View.OnClickListener
{
	final WelcomeActivity activity;

	AcceptTermsClickListener(WelcomeActivity welcomeActivity)
	{
		activity = welcomeActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.termsCheckBox.isChecked()) {
			UserPrefs.setShowWelcomeScreen(this.activity.context, Boolean.valueOf(false));
			Intent intent = new Intent(this.activity.context, IdentityActivity.class);
			this.activity.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this.activity.context, "You must accept terms and conditions to proceed.", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Opens the privacy policy with its accept and decline buttons shown, under request code 2, so the
 * result returns to the welcome activity.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

final class PrivacyPolicyClickListener2 implements View.OnClickListener
{
	final WelcomeActivity activity;

	PrivacyPolicyClickListener2(WelcomeActivity welcomeActivity)
	{
		activity = welcomeActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.context, PrivacyPolicyActivity.class);
		intent.putExtra("displayAcceptDeclineButtons", true);
		this.activity.startActivityForResult(intent, 2);
	}
}

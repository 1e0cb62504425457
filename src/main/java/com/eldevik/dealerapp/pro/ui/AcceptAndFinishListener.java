/*
 * Closes the welcome screen once the terms box is ticked, after clearing both the welcome-screen
 * and main-tutorial flags so neither shows again. When the box is unticked, it only shows a toast
 * and the screen stays open.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.UserPrefs;

final class AcceptAndFinishListener implements View.OnClickListener
{
	final WelcomeActivity activity;

	AcceptAndFinishListener(WelcomeActivity welcomeActivity)
	{
		activity = welcomeActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.termsCheckBox.isChecked()) {
			UserPrefs.setShowWelcomeScreen(this.activity.context, Boolean.valueOf(false));
			UserPrefs.setShowMainTutorial(this.activity.context, Boolean.valueOf(false));
			this.activity.finish();
		} else {
			Toast.makeText(this.activity.context, "You must accept terms and conditions to proceed.", Toast.LENGTH_LONG).show();
		}
	}
}

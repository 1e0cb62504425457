/*
 * Dialog button handler that starts the shared phone flow with the label "tutorial", then closes
 * the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;

final class TutorialClickListener implements DialogInterface.OnClickListener
{
	final ActionBarTabs tabs;

	TutorialClickListener(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.startPhoneFlow(this.tabs.context, "tutorial");
		dialog.dismiss();
	}
}

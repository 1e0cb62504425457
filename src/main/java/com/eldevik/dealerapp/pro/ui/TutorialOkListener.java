/*
 * Dialog button handler that opens the staff directory tutorial under request code 3, so the tabs
 * activity gets its result, then closes the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class TutorialOkListener implements DialogInterface.OnClickListener
{
	final ActionBarTabs tabs;

	TutorialOkListener(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.tabs.context, StaffDirectoryTutorialActivity.class);
		this.tabs.startActivityForResult(intent, 3);
		dialog.dismiss();
	}
}

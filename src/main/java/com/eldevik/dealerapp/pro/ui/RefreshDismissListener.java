package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

final class RefreshDismissListener implements DialogInterface.OnClickListener
{
	final ActionBarTabs tabs;

	RefreshDismissListener(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Tabs are rebuilt before the dialog closes.
		this.tabs.loadInitialTab();
		dialog.dismiss();
	}
}

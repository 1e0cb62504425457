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
		// Onboarding goes on to the add-vehicle dialog before this one closes.
		this.tabs.showAddVehicleDialog();
		dialog.dismiss();
	}
}

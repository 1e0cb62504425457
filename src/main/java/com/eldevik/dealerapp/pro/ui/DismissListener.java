/*
 * Dialog button handler that only closes the dialog; the stored tabs reference is not used.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	final ActionBarTabs tabs;

	DismissListener(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

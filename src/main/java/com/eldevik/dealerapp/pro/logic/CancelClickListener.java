/*
 * Dialog button listener that cancels the dialog it belongs to.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog , int which)
	{
		dialog.cancel();
	}
}

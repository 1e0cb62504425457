/*
 * Dialog button listener that dismisses its dialog without cancelling it.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog , int which)
	{
		dialog.dismiss();
	}
}

/*
 * Dismisses its dialog; LinkOpener uses it as the app-needed prompt's cancel button.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.DialogInterface;

final class DismissClickListener2 implements android.content.DialogInterface.OnClickListener{
	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
}

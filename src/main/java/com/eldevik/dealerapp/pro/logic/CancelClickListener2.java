/*
 * Dismisses the dialog it is attached to; it serves as the No button of the directions prompt.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.DialogInterface;

final class CancelClickListener2 implements android.content.DialogInterface.OnClickListener{

	final AboutUsController controller;

	CancelClickListener2(AboutUsController acontroller) {
		controller = acontroller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK-button handler of the "app needed" dialog. It opens the store page of the missing app.
 */
final class AppNeededListener implements android.content.DialogInterface.OnClickListener{

	final String appId;
	final Context context;

	AppNeededListener(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

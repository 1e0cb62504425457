/*
 * When the restart button is pressed, relaunches the app from its launch intent, clearing
 * activities above it, then finishes the stored context if it is an Activity.
 */
package com.eldevik.dealerapp.pro.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartClickListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent mStartActivity = UpdateChecker.context.getPackageManager().getLaunchIntentForPackage(UpdateChecker.context.getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		UpdateChecker.context.startActivity(mStartActivity);
		
		if (UpdateChecker.context instanceof Activity)
		{
			// Finish the calling activity
			((Activity) UpdateChecker.context).finish();
		}
		
	}
}

/*
 * Refreshes the drop-off screen when a broadcast of type "vdo" arrives, and aborts that broadcast
 * so lower-priority receivers don't get it. Other types pass through untouched.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VdoMessageReceiver extends BroadcastReceiver
{
	final VehicleDropOffActivity activity;

	VdoMessageReceiver(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("vdo".equals(intent.getStringExtra("type"))) {
			new FetchDataTask(this.activity).execute(new Void[0]);
			abortBroadcast();
		}
	}
}

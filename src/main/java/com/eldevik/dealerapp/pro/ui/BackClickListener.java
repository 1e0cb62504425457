/*
 * Forwards a tap to the drop-off activity's own back handling, so the button and the system back
 * key behave alike.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	BackClickListener(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.onBackPressed();
	}
}

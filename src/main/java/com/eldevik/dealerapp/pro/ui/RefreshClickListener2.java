/*
 * A tap runs the drop-off activity's cancel routine for the current drop-off; no confirmation is
 * asked here.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	RefreshClickListener2(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		VehicleDropOffActivity.cancelDropOff(this.activity);
	}
}

package com.eldevik.dealerapp.pro.ui;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class LeftTabClickListener2 implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	LeftTabClickListener2(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		// Style 1 is bold, and -1 and -16777216 are opaque white and black.
		VehicleDropOffActivity.resetTabs(this.activity, "left");
		this.activity.btnLeftText.setTypeface(null, 1);
		this.activity.btnLeftText.setTextColor(-1);
		this.activity.btnLeft.setBackgroundColor(-16777216);
		// INVISIBLE hides the service items but keeps their layout space.
		this.activity.chatList.setVisibility(View.VISIBLE);
		this.activity.serviceItemsLayout.setVisibility(View.INVISIBLE);
		this.activity.scrollView.setVisibility(View.INVISIBLE);
		// Chat is loaded only when enabled. The tab switch itself always happens.
		if (this.activity.dropOff.isMessagingEnabled()) VehicleDropOffActivity.updateChat(this.activity);
		Analytics.logEvent(this.activity.context, "my_garage_virtual_service_manager", "button_press", "message_center" + this.activity.trackingQuery);
	}
}

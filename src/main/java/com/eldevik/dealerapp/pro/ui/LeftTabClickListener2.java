/*
 * Switches the drop-off screen to the message tab. It resets both tabs, highlights the left one,
 * shows the chat list and hides the service items, then logs the press with the tracking query.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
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
		VehicleDropOffActivity.resetTabs(this.activity, "left");
		this.activity.btnLeftText.setTypeface(null, Typeface.BOLD);
		this.activity.btnLeftText.setTextColor(Color.WHITE);
		// Bold white text on a black background marks the active tab.
		this.activity.btnLeft.setBackgroundColor(Color.BLACK);
		// INVISIBLE hides the service items but keeps their layout space.
		this.activity.chatList.setVisibility(View.VISIBLE);
		this.activity.serviceItemsLayout.setVisibility(View.INVISIBLE);
		this.activity.scrollView.setVisibility(View.INVISIBLE);
		// The chat is refreshed only when the ticket enables messaging; otherwise the list is
		// shown without a refresh.
		if (this.activity.dropOff.isMessagingEnabled()) VehicleDropOffActivity.updateChat(this.activity);
		Analytics.logEvent(this.activity.context, "my_garage_virtual_service_manager", "button_press", "message_center" + this.activity.trackingQuery);
	}
}

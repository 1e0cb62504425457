/*
 * Switches the drop-off screen to its service-items tab. Both tabs are reset, the right button
 * gets bold white text on black, and the press is logged with the tracking query.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class RightTabClickListener2 implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	RightTabClickListener2(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		// Mirror of the left tab: the chat list is hidden and the service items are shown.
		VehicleDropOffActivity.resetTabs(this.activity, "right");
		this.activity.btnRightText.setTypeface(null, Typeface.BOLD);
		this.activity.btnRightText.setTextColor(Color.WHITE);
		this.activity.btnRight.setBackgroundColor(Color.BLACK);
		this.activity.chatList.setVisibility(View.INVISIBLE);
		this.activity.serviceItemsLayout.setVisibility(View.VISIBLE);
		this.activity.scrollView.setVisibility(View.VISIBLE);
		// Unlike the chat on the left tab, the items are redrawn on every selection, with no
		// condition on the ticket.
		VehicleDropOffActivity.showServiceItems(this.activity);
		Analytics.logEvent(this.activity.context, "my_garage_virtual_service_manager", "button_press", "service_items" + this.activity.trackingQuery);
	}
}

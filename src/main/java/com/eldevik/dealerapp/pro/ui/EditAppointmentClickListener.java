/*
 * Opens the third scheduling step in edit mode for the current drop-off, passing its id, the
 * chosen item names and the vehicle name, and logs the press before starting it.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep3;

final class EditAppointmentClickListener implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	EditAppointmentClickListener(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, ScheduleServiceGuideStep3.class);
		intent.putExtra("vehicleDropOffId", this.activity.dropOffId);
		intent.putStringArrayListExtra("chosenServiceItems", this.activity.dropOff.getItemNames());
		intent.putExtra("vehicleName", this.activity.vehicleName);
		intent.putExtra("editMode", true);
		// The activity's tracking query is appended to the label, so the event reads
		// "edit_appointment" followed by that query text.
		Analytics.logEvent(this.activity.context, "my_garage_virtual_service_manager", "button_press", "edit_appointment" + this.activity.trackingQuery);
		this.activity.startActivity(intent);
	}
}

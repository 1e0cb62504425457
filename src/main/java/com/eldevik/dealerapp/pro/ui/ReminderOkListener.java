package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;
import android.widget.Spinner;

/**
 * OK on the minutes dialog: takes the chosen number of minutes and schedules the reminder.
 */
final class ReminderOkListener implements DialogInterface.OnClickListener {
	final ParkingAssistantActivity activity;
	final Spinner minuteSpinner;

	ReminderOkListener(ParkingAssistantActivity parkingActivity, Spinner spinner) {
		activity = parkingActivity;
		minuteSpinner = spinner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.minsBefore = Integer.parseInt(minuteSpinner.getSelectedItem().toString());
		ParkingAssistantActivity.scheduleReminder(activity);
		dialog.dismiss();
	}
}

package com.eldevik.dealerapp.pro.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The picked hours and minutes are the meter's length. The expiry is now plus that length; it is
 * stored in "parkingPrefs" with the length (committed in onStop), the countdown starts and the
 * reminder alarm is set for it.
 */
final class ParkingTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ParkingAssistantActivity activity;

    ParkingTimeSetListener(ParkingAssistantActivity parkingAssistantActivity) {
        activity = parkingAssistantActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.meterHour = hourOfDay;
        activity.meterMin = minute;

        activity.meterExpiry = Calendar.getInstance();
        activity.meterExpiry.add(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.meterExpiry.add(Calendar.MINUTE, minute);
        activity.meterTime = activity.meterExpiry.getTimeInMillis();

        activity.prefsEditor.putLong("meterTime", activity.meterTime);
        activity.prefsEditor.putInt("meterHour", hourOfDay);
        activity.prefsEditor.putInt("meterMin", minute);

        activity.startCountdown((hourOfDay * 60L + minute) * 60L * 1000L);
        ParkingAssistantActivity.scheduleReminder(activity);
    }
}

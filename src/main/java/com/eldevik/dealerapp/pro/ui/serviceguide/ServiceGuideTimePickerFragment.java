/*
 * Shows a time picker that opens at the current time and writes the chosen hour, minute and
 * formatted time into static fields of ScheduleServiceGuideStep3, then shows that text in its time
 * label.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public final class ServiceGuideTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance gives the current local time, so the dialog opens at now; the last
        // argument follows the device's 12/24-hour setting.
        final Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // The raw values are stored along with the formatted string; timeText is a static view
        // that must already be set when the user confirms.
        ScheduleServiceGuideStep3.selectedHour = hour;
        ScheduleServiceGuideStep3.selectedMinute = minute;
        ScheduleServiceGuideStep3.timeValue = ScheduleServiceGuideStep3.formatTime(hour, minute);
        ScheduleServiceGuideStep3.timeText.setText(ScheduleServiceGuideStep3.timeValue);
    }
}

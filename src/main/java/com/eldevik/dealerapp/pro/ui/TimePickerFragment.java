package com.eldevik.dealerapp.pro.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        MailActivity.counterD = hour;
        MailActivity.counterE = minute;

        // flagB stops a second time from being added to the field. Once it is set, later picks
        // still update the hour and minute but leave the text alone.
        if (!MailActivity.flagB) {
            String current = (String) MailActivity.dateTimeButton.getText() + " " + MailActivity.formatTime(MailActivity.counterD, MailActivity.counterE);
            MailActivity.dateTimeButton.setText(current);
        }

        MailActivity.flagB = true;
    }
}

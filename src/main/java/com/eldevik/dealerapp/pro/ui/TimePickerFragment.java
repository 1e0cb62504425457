package com.eldevik.dealerapp.pro.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    Context context;

    public TimePickerFragment(Context context) {
        this.context = context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(context, this, hour, minute, DateFormat.is24HourFormat(context));
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        MailActivity.selectedHour = hour;
        MailActivity.selectedMinute = minute;

        // timeAppended stops a second time from being added to the field. Once it is set, later
        // picks still update selectedHour and selectedMinute but leave the text alone.
        if (!MailActivity.timeAppended) {
            String current = (String) MailActivity.dateTimeField.getText() + " " + MailActivity.appendTime(MailActivity.selectedHour, MailActivity.selectedMinute);
            MailActivity.dateTimeField.setText(current);
        }

        MailActivity.timeAppended = true;
    }
}

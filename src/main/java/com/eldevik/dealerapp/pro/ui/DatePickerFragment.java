package com.eldevik.dealerapp.pro.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Clears the shared field first, so a cancelled picker leaves it empty instead of showing
        // an earlier date. The time is then picked and appended again.
        MailActivity.dateTimeButton.setText("");
        MailActivity.flagA = false;
        MailActivity.flagB = false;

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        MailActivity.counterA = year;
        MailActivity.counterB = month;
        MailActivity.counterC = day;

        Calendar c = Calendar.getInstance();
        c.set(MailActivity.counterA, MailActivity.counterB, MailActivity.counterC);
        // The picker's zero-based month matches Calendar's, and the formatter prints it one-based
        // with padding: month 2, day 5 gives "03/05/" and then the year.
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        String current = myFormat.format(c.getTime());
        MailActivity.dateTimeButton.setText(current);

        // The time picker follows only for test_drive messages, once per date pick.
        if (!MailActivity.flagA && MailActivity.typeOfMessage.equalsIgnoreCase("test_drive")) {
            DialogFragment newFragment = new TimePickerFragment();

            if (!MailActivity.flagA) {
                newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        }
        MailActivity.flagA = true;
        MailActivity.flagC = true;
    }
}

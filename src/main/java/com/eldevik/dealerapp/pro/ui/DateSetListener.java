/*
 * Date picker callback that stores the chosen year, month and day in the activity's
 * birthDateCalendar and shows them on birthDateButton.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final MailActivity activity;

    DateSetListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.birthDateCalendar.set(Calendar.YEAR, year);
        activity.birthDateCalendar.set(Calendar.MONTH, monthOfYear);
        activity.birthDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Calendar months start at zero, so one is added. Picking March 5, 2001 arrives as
        // monthOfYear 2 and shows "3/5/2001", with no zero padding.
        activity.birthDateButton.setText(String.valueOf(monthOfYear + 1) + "/" + String.valueOf(dayOfMonth) + "/" + String.valueOf(year));
    }
}

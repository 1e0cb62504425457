/*
 * Opens a date picker when a date field is tapped, starting at the date held in the Calendar it
 * shares with that field's FormDateSetListener, so a reopened picker shows the last chosen date.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DateFieldClickListener implements View.OnClickListener {
    final Calendar calendar;
    final DatePickerDialog.OnDateSetListener dateSetListener;
    final CustomFormFragment fragment;

    DateFieldClickListener(CustomFormFragment customFormFragment, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar) {
        this.fragment = customFormFragment;
        this.dateSetListener = onDateSetListener;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
        new DatePickerDialog(this.fragment.getActivity(), this.dateSetListener, this.calendar.get(1), this.calendar.get(2), this.calendar.get(5)).show();
    }
}

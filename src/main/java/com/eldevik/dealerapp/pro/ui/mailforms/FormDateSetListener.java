package com.eldevik.dealerapp.pro.ui.mailforms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.eldevik.dealerapp.pro.logic.views.TextEditCompoundView;

import java.util.Calendar;

/**
 * Writes the chosen date into the shared Calendar and shows it in the field. The click listener
 * reuses that Calendar to reopen the picker.
 */
final class FormDateSetListener implements DatePickerDialog.OnDateSetListener {
    final Calendar calendar;
    final TextEditCompoundView dateField;
    final CustomFormFragment fragment;

    FormDateSetListener(CustomFormFragment customFormFragment, Calendar calendar, TextEditCompoundView textEditCompoundView) {
        this.fragment = customFormFragment;
        this.calendar = calendar;
        this.dateField = textEditCompoundView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker and Calendar both count
        // months from 0.
        this.calendar.set(1, i);
        this.calendar.set(2, i2);
        this.calendar.set(5, i3);
        CustomFormFragment.setDateText(this.dateField, this.calendar);
    }
}

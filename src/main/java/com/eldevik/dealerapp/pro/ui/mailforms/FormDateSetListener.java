/*
 * Receives the date chosen in the picker and stores it in the Calendar shared with
 * DateFieldClickListener. It then writes the date into the form's date field as MM/dd/yyyy text
 * through CustomFormFragment.setDateText.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.eldevik.dealerapp.pro.logic.views.TextEditCompoundView;

import java.util.Calendar;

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
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker and Calendar both count months from 0.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The Calendar is updated first, so the text and the next picker opened for this field
        // both use the chosen date.
        CustomFormFragment.setDateText(this.dateField, this.calendar);
    }
}

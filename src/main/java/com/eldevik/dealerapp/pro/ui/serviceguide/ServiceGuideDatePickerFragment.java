/*
 * Shows a date dialog whose result is written straight into the static fields of
 * ScheduleServiceGuideStep3. The step-three list listener clears those fields, and the next
 * listener checks them. The follow-up question depends on which row of the step-three list is
 * checked when the date arrives.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.ListView;

import com.eldevik.dealerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the picked date into the step-three statics, then asks for a time of day (specific date)
 * or a time (specific date and time).
 */
public final class ServiceGuideDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        ScheduleServiceGuideStep3.selectedYear = year;
        ScheduleServiceGuideStep3.selectedMonth = month;
        ScheduleServiceGuideStep3.selectedDay = day;
        Calendar c = Calendar.getInstance();
        // The month arrives zero-based, as Calendar expects, so month 0 is formatted as 01.
        // Locale.US keeps the digits and separators fixed.
        c.set(year, month, day);
        ScheduleServiceGuideStep3.dateValue = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());
        ScheduleServiceGuideStep3.dateText.setText(ScheduleServiceGuideStep3.dateValue);
        ScheduleServiceGuideStep3.dateChosen = true;

        // Row 2 asks for an exact time and row 1 for a period from timeOfDayOptions. Row 0, or no
        // checked row (-1), asks nothing more.
        int dateType = ((ListView) getActivity().findViewById(R.id.ScheduleServiceGuide3ListView)).getCheckedItemPosition();
        if (dateType == 2) {
            ScheduleServiceGuideStep3.showTimePickerDialog(null);
        } else if (dateType == 1) {
            String[] periods = (String[]) ScheduleServiceGuideStep3.timeOfDayOptions.toArray(new String[0]);
            new AlertDialog.Builder(getActivity()).setItems(periods, new TimePeriodClickListener(periods)).show();
        }
    }
}

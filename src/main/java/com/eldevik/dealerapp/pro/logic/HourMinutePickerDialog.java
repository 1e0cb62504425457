/*
 * A 24-hour time picker that opens at 0:00 and retitles itself on every change, so the title reads
 * as a duration such as "1h 30m" rather than a clock time.
 */
package com.eldevik.dealerapp.pro.logic;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

public final class HourMinutePickerDialog extends TimePickerDialog {

    public HourMinutePickerDialog(Context context, OnTimeSetListener callBack) {
        super(context, callBack, 0, 0, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onTimeChanged(TimePicker timeView, int hour, int minute) {
        setTitle(hour + "h "+minute + "m");
    }
}

/*
 * Stores the period picked in the dialog, chosen by its index into periods, in
 * ScheduleServiceGuideStep3's static value and shows it in that screen's time label.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.DialogInterface;

/**
 * Stores the chosen time of day for a specific-date request.
 */
final class TimePeriodClickListener implements DialogInterface.OnClickListener {

    final String[] periods;

    TimePeriodClickListener(String[] periods) {
        this.periods = periods;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScheduleServiceGuideStep3.periodValue = periods[which];
        ScheduleServiceGuideStep3.timeText.setText(periods[which]);
    }
}

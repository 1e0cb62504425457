/*
 * Resets the shared step-three date state on every row tap. For row 0 it then hides the date and
 * time rows; for the other rows it shows them and opens the date picker.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row 0 needs no date. Row 1 asks for a date and then a time of day, row 2 for a date and then a
 * time.
 */
final class ServiceGuideStep3ListItemListener implements AdapterView.OnItemClickListener {

    final ScheduleServiceGuideStep3 step;

    ServiceGuideStep3ListItemListener(ScheduleServiceGuideStep3 step) {
        this.step = step;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clearing first means a date, time or period from an earlier row never carries over into
        // ServiceGuideStep3NextListener's completeness check.
        ScheduleServiceGuideStep3.dateValue = "";
        ScheduleServiceGuideStep3.timeValue = "";
        ScheduleServiceGuideStep3.periodValue = "";
        ScheduleServiceGuideStep3.dateChosen = false;
        ScheduleServiceGuideStep3.timePickerShown = false;
        ScheduleServiceGuideStep3.dateText.setText("");
        ScheduleServiceGuideStep3.timeText.setText("");
        if (position == 0) {
            ScheduleServiceGuideStep3.dateLayout.setVisibility(View.GONE);
            ScheduleServiceGuideStep3.timeLayout.setVisibility(View.GONE);
        } else {
            ScheduleServiceGuideStep3.dateLayout.setVisibility(View.VISIBLE);
            ScheduleServiceGuideStep3.timeLayout.setVisibility(View.VISIBLE);
            // The picker's onDateSet then asks for a time or a period, according to the checked
            // row.
            ScheduleServiceGuideStep3.showDatePickerDialog(view);
        }
    }
}

/*
 * Checks that the chosen date option is complete, builds the date summary text and opens the
 * summary screen for a result. Everything gathered in steps two and three is forwarded.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class ServiceGuideStep3NextListener implements View.OnClickListener {

    /**
     * Indexed by the checked row and sent to the summary as dateTimeType.
     */
    static final String[] DATE_TIME_TYPES = {"next_best", "specific_date", "specific_date_time"};

    final ScheduleServiceGuideStep3 step;

    ServiceGuideStep3NextListener(ScheduleServiceGuideStep3 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step, "schedule_service_guide", "button_press", "next");
        // getCheckedItemPosition gives -1 when no row is checked; that fails every test below, so
        // only the warning shows.
        int position = ((ListView) step.findViewById(R.id.ScheduleServiceGuide3ListView)).getCheckedItemPosition();
        // A date option needs its date, and its time of day or time, before going on.
        boolean complete = position == 0
                || position == 1 && ScheduleServiceGuideStep3.dateChosen && ScheduleServiceGuideStep3.periodValue.length() > 0
                || position == 2 && ScheduleServiceGuideStep3.dateChosen && ScheduleServiceGuideStep3.timeValue.length() > 0;
        // complete holds only for rows 0 to 2, so the DATE_TIME_TYPES lookup below never sees any
        // other index.
        if (!complete) {
            Toast toast = Toast.makeText(step, R.string.please_choose_a_date_and_time_, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
            return;
        }
        // Row 0 uses the next-available text. Otherwise the date is followed by a space and then
        // the period (row 1) or the time (row 2); for example, dateValue with period "Morning"
        // gives dateValue + " Morning".
        ScheduleServiceGuideStep3.dateSummary = position == 0 ? step.nextAvailableOption
                : ScheduleServiceGuideStep3.dateValue + " " + (position == 1 ? ScheduleServiceGuideStep3.periodValue : ScheduleServiceGuideStep3.timeValue);
        Intent intent = new Intent(step, ScheduleServiceGuideSummary.class);
        // For row 0 the date extra carries the next-available text, since no date was picked. time
        // and timePeriod are sent as they stand.
        intent.putExtra("date", position == 0 ? ScheduleServiceGuideStep3.dateSummary : ScheduleServiceGuideStep3.dateValue);
        intent.putExtra("time", ScheduleServiceGuideStep3.timeValue);
        intent.putExtra("dateTimeType", DATE_TIME_TYPES[position]);
        intent.putExtra("timePeriod", ScheduleServiceGuideStep3.periodValue);
        intent.putStringArrayListExtra("chosenServiceItems", step.getIntent().getStringArrayListExtra("chosenServiceItems"));
        intent.putExtra("vehicleName", step.getIntent().getStringExtra("vehicleName"));
        intent.putExtra("couponCode", step.getIntent().getStringExtra("couponCode"));
        // editMode and vehicleDropOffId come from this screen's intent and pass through untouched.
        intent.putExtra("editMode", step.getIntent().getBooleanExtra("editMode", false));
        intent.putExtra("vehicleDropOffId", step.getIntent().getStringExtra("vehicleDropOffId"));
        step.startActivityForResult(intent, 1);
    }
}

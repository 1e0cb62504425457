/*
 * Opens a date picker preset to the activity's current service date and reports the choice to its
 * dateListener.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class ServiceDateClickListener implements View.OnClickListener {

    final VehicleMileageActivity activity;

    ServiceDateClickListener(VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes, so no
        // adjustment is needed.
        new DatePickerDialog(activity.context, activity.dateListener,
                activity.serviceDate.get(Calendar.YEAR),
                activity.serviceDate.get(Calendar.MONTH),
                activity.serviceDate.get(Calendar.DAY_OF_MONTH)).show();
    }
}

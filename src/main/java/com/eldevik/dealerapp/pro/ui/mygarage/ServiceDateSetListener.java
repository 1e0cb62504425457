/*
 * Stores the picked date into the activity's service date and refreshes its displayed text.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ServiceDateSetListener implements DatePickerDialog.OnDateSetListener {

    final VehicleMileageActivity activity;

    ServiceDateSetListener(VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's zero-based month goes straight into Calendar.set, which expects the same
        // form.
        activity.serviceDate.set(year, month, day);
        activity.updateServiceDateText();
    }
}

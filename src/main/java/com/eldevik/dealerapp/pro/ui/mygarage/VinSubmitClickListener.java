/*
 * Normalises the typed VIN, logs it and starts a new VinLookupTask, which reads the VIN from the
 * activity field set here.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;
import android.widget.EditText;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class VinSubmitClickListener implements View.OnClickListener {

    final VehicleInputVinActivity activity;
    final EditText input;

    VinSubmitClickListener(VehicleInputVinActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Surrounding space is dropped and letters are upper-cased, so " ab12 " becomes "AB12".
        activity.vin = input.getText().toString().trim().toUpperCase();
        Analytics.trackEvent(activity.context, activity.getVinProcessingEvent(), "button_press", "submit_vin/vin=" + activity.vin);
        new VinLookupTask(activity).execute();
    }
}

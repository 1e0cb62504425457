/*
 * Logs every save press, then saves and moves on only when the entered mileage passes validation;
 * otherwise the screen stays as it is.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class SaveMileageClickListener implements View.OnClickListener {

    final VehicleMileageActivity activity;

    SaveMileageClickListener(VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, "my_garage_mileage_entry", "button_press", "save");
        if (activity.isMileageValid()) {
            activity.saveMileage();
            activity.continueAfterSave();
        }
    }
}

/*
 * Logs the rescan under the activity's VIN processing event, starts the scanner with the same
 * source flow, and closes the VIN input screen.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.QrActivity;

/**
 * Reopens the scanner for the flow that first started it.
 */
final class RescanClickListener implements View.OnClickListener {

    final VehicleInputVinActivity activity;

    RescanClickListener(VehicleInputVinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, activity.getVinProcessingEvent(), "button_press", "rescan");
        Intent intent = new Intent(activity.context, QrActivity.class);
        intent.putExtra("fromWhatActivity", activity.originalActivity);
        // Migration runs also carry the vehicle, cast to Parcelable so that the Parcelable
        // overload of putExtra is used.
        if (activity.fromMigration) {
            intent.putExtra("fromMigration", true);
            intent.putExtra("vehicle", (Parcelable) activity.vehicle);
        }
        activity.startActivity(intent);
        // Because this screen is finished, going back from the scanner skips it.
        activity.finish();
    }
}

/*
 * Runs the vehicle migration check off the UI thread. A progress view is shown first, and
 * imageCache.migrate is then asked for an Intent in the background. A non-null Intent leads to a
 * notice, built from two strings, that is handed to showSuccess together with that Intent and the
 * progress view. The progress view is hidden afterwards either way.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;

final class MigrateVehicleTask extends AsyncTask {

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the UI thread sees the value.
     */
    Intent migrationIntent;
    RelativeLayout progressView;

    final ScheduleServiceGuideStep1 step;

    private MigrateVehicleTask(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    MigrateVehicleTask(ScheduleServiceGuideStep1 step, byte unused) {
        this(step);
    }

    @Override
    protected final Object doInBackground(Object[] values) {
        // Renames the pooled worker thread that runs this background work.
        Thread.currentThread().setName("ScheduleServiceGuideStep1 - migrateVehicle (AsyncTask)");
        migrationIntent = step.imageCache.migrate(step.vehicle,
                "service_guide");
        // A non-null Intent is reported as true; the boxed boolean is cast back in onPostExecute.
        if (migrationIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void onPreExecute() {
        progressView = (RelativeLayout) step.findViewById(R.id.ScheduleServiceGuideVehicleProgressView);
        progressView.setVisibility(View.VISIBLE);
        progressView.bringToFront();
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object migrationNeeded) {
        // Unboxing relies on doInBackground always returning a Boolean, which both of its branches
        // do.
        boolean success = (Boolean) migrationNeeded;
        if (success) {
            // The two strings are joined by a blank line.
            String message = step.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) + "\n\n" +
                    step.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
            step.imageCache.showSuccess(message, migrationIntent, progressView);
        }
        progressView.setVisibility(View.GONE);
        super.onPostExecute(migrationNeeded);
    }

}

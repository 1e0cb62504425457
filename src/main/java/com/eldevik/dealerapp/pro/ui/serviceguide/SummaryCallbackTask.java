/*
 * Checks connectivity again on a background thread. Once the device is online, it sends the
 * summary's appointment through either the scheduler task or the direct send, and then records the
 * result. When the device is offline, it only shows a toast, and nothing is sent or tracked.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.os.AsyncTask;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;

/**
 * "Retry" on the connectivity message: checks the connection again and sends when it is back.
 */
final class SummaryCallbackTask extends AsyncTask<Void, Void, Boolean> {

    final ScheduleServiceGuideSummary summary;

    SummaryCallbackTask(ScheduleServiceGuideSummary summary, byte unused) {
        this.summary = summary;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // Runs off the main thread, so the connectivity check may block without freezing the
        // screen.
        return ConnectivityChecker.isConnected(summary.context, false);
    }

    @Override
    protected final void onPostExecute(Boolean connected) {
        // trackAppointmentResult runs right after either send path starts, whatever the scheduler
        // flag is set to, and never when the device is offline.
        if (connected) {
            if (summary.schedulerEnabled) {
                ScheduleServiceGuideSummary.startIntentTask(summary);
            } else {
                ScheduleServiceGuideSummary.sendAppointment(summary);
            }
            ScheduleServiceGuideSummary.trackAppointmentResult(summary);
        } else {
            Toast.makeText(summary.context, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
        }
    }
}

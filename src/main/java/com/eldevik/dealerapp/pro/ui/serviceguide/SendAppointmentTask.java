/*
 * Reports the result of sending the appointment from the summary screen. A true result opens an
 * attention dialog showing the saved location's own message, or two default strings when that
 * message is null or empty. Its OK button goes on to the service history through
 * SendConfirmClickListener. A false result shows a toast and hides the sending overlay so the form
 * can be used again.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.widget.ServiceRequestTask;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

final class SendAppointmentTask extends ServiceRequestTask {
    
    final ScheduleServiceGuideSummary summary;

    private SendAppointmentTask(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    SendAppointmentTask(ScheduleServiceGuideSummary summary, byte unused) {
        this(summary);
    }

    @Override
    protected final void onPostExecute(Object sent) {
        // Unboxing expects the background result to be a non-null Boolean.
        boolean requestSent = (Boolean) sent;
        if (requestSent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(summary.context);
            builder.setTitle(summary.getString(R.string.attention));
            String otherMessage = LocationManager2.getSavedLocation(summary.context).getMessage();
            if (otherMessage == null || otherMessage.length() == 0) {
                builder.setMessage(summary.getString(R.string.the_date_chosen_for_this_request_is_only_projected_) +
                        summary.getString(R.string.please_wait_for_the_dealer_to_confirm_with_you_before_arriving_at_the_location_));
            } else {
                builder.setMessage(otherMessage);
            }
            // The sending overlay is left visible while this dialog is shown.
            builder.setPositiveButton("OK", new SendConfirmClickListener(this));

            builder.show();
        } else {
            Toast.makeText(summary.context, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
            summary.sendingLayout.setVisibility(View.GONE);
        }
        // super is called last, after the UI has been updated.
        super.onPostExecute(sent);
    }
}

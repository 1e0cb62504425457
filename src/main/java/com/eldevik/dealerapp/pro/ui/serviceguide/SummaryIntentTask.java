/*
 * Posts the summary's appointment details to the API on a background thread while a sending
 * overlay covers the screen. On a non-null response it stores the returned drop-off id on the
 * vehicle. It then shows a notice whose OK button receives an intent for VehicleDropOffActivity
 * carrying the vehicle name. On a null response it shows a toast and hides the overlay, so the
 * summary screen can be used again.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.ui.VehicleDropOffActivity;

/**
 * Books the appointment through the drop-off API (VSM scheduler), then confirms and opens the
 * vehicle's drop-off screen.
 */
final class SummaryIntentTask extends AsyncTask<Void, Void, String> {

    final ScheduleServiceGuideSummary summary;

    SummaryIntentTask(ScheduleServiceGuideSummary summary, byte unused) {
        this.summary = summary;
    }

    @Override
    protected final void onPreExecute() {
        // bringToFront raises the overlay to the top of its parent's z-order, so it draws over its
        // sibling views.
        summary.sendingLayout.setVisibility(View.VISIBLE);
        summary.sendingLayout.bringToFront();
    }

    @Override
    protected final String doInBackground(Void... params) {
        // A selected-option title of "0" (compared ignoring case) is sent as an empty string; any
        // other title is passed unchanged.
        String selectedId = LocationManager2.getSelectedOption(summary.context).getTitle();
        return ApiClient.postServiceAppointment(summary.context, summary.vehicle, summary.dateTimeType,
                summary.date, summary.time, summary.timePeriod, summary.sentFlag,
                ScheduleServiceGuideSummary.comments, summary.getIntent().getStringExtra("couponCode"),
                summary.vehicleDropOffId, summary.chosenServiceItems,
                selectedId.equalsIgnoreCase("0") ? "" : selectedId);
    }

    @Override
    protected final void onPostExecute(String response) {
        if (response != null) {
            // Index 1 of the parsed ids is used as the drop-off id. The server id is written only
            // when it is present, but the notice is shown either way.
            String dropOffId = ApiClient.parseResponseIds(response)[1];
            if (dropOffId != null) {
                VehicleStore vStore = new VehicleStore(summary.context);
                // The store is opened just for this single update and closed right after it.
                vStore.open();
                vStore.updateServerId(summary.vehicle, dropOffId);
                vStore.close();
            }
            Intent intent = new Intent(summary, VehicleDropOffActivity.class);
            intent.putExtra("vehicleName", summary.vehicleName);
            AlertDialog.Builder builder = new AlertDialog.Builder(summary.context);
            builder.setTitle(summary.getString(R.string.attention));
            builder.setMessage(summary.getString(R.string.please_wait_for_the_dealer_to_confirm_with_you_before_arriving_at_the_location_));
            builder.setPositiveButton("OK", new IntentDialogClickListener(this, intent));
            builder.show();
        } else {
            Toast.makeText(summary.context, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
            summary.sendingLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Opens ServiceHistoryActivity from the mail form's dialog. It passes the form's current values as
 * extras, along with a flag that marks MailActivity as the caller.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

final class ServiceHistoryOpenListener implements DialogInterface.OnClickListener
{
    final MailActivity activity;
    ServiceHistoryOpenListener(final MailActivity mailActivity)
    {
        this.activity = mailActivity;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        final Intent intent = new Intent(activity, ServiceHistoryActivity.class);
        intent.putExtra("fromMailActivity", true);
        intent.putExtra("service_type", activity.serviceEditText.getText().toString());
        intent.putExtra("requested_datetime", MailActivity.dateTimeButton.getText().toString());
        // The vehicle is the one at the spinner's selected position in activity.vehicles, and this
        // extra carries that vehicle's getOdometer() value.
        intent.putExtra("customerVehicleId", ((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition()))
                .getOdometer());
        intent.putExtra("comments", activity.commentsEditText.getText().toString());
        // Request code 75 is handed back with the result to MailActivity's onActivityResult.
        activity.startActivityForResult(intent, 75);
    }
}

/*
 * Stores the mail form as a service history record in the local database, then submits the form
 * through MailActivity. The record's fields come from the form widgets and the selected vehicle.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.data.db.ServiceHistoryDatabase;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

final class ServiceHistorySaveListener implements DialogInterface.OnClickListener
{
    final MailActivity activity;
    ServiceHistorySaveListener(final MailActivity mailActivity)
    {
        this.activity = mailActivity;
    }

    /**
     * Saves the mail request locally with completed set to the string "false", then sends it to the
     * dealer.
     */
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final ServiceHistory serviceHistory = new ServiceHistory();
        // The spinner's selected position indexes activity.vehicles, and the stored customer
        // vehicle id is that vehicle's getOdometer() value.
        serviceHistory.setCustomerVehicleId(((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition()))
                .getOdometer());
        serviceHistory.setServiceType(activity.serviceEditText.getText().toString());
        serviceHistory.setRequestedDatetime(MailActivity.dateTimeButton.getText().toString());
        serviceHistory.setCompleted("false");
        serviceHistory.setComments(activity.commentsEditText.getText().toString());
        final ServiceHistoryDatabase serviceHistoryDatabase = new ServiceHistoryDatabase(activity.context);
        // The database is opened only for this insert and is closed before the form is submitted.
        serviceHistoryDatabase.open();
        serviceHistoryDatabase.insert(serviceHistory);
        serviceHistoryDatabase.close();
        activity.submitForm();
    }
}

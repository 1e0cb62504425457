/*
 * Dialog OK listener that takes the summary screen of the held SendAppointmentTask on to the
 * service history with the new request.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.DialogInterface;

final class SendConfirmClickListener implements DialogInterface.OnClickListener {

    final SendAppointmentTask task;

    SendConfirmClickListener(SendAppointmentTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScheduleServiceGuideSummary.openServiceHistory(task.summary);
    }

}

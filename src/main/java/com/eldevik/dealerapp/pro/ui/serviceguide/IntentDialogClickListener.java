/*
 * Dialog button listener that, for any button, starts the Intent it was built with from the
 * summary screen held by the given SummaryIntentTask.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.DialogInterface;
import android.content.Intent;

final class IntentDialogClickListener implements DialogInterface.OnClickListener {

    final Intent intent;
    final SummaryIntentTask task;

    IntentDialogClickListener(SummaryIntentTask task, Intent intent) {
        this.task = task;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.summary.startActivity(intent);
    }
}

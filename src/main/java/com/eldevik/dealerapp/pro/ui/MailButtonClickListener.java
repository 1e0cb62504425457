/*
 * Opens the activity's service type dialog on every click, whichever view was pressed.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class MailButtonClickListener implements View.OnClickListener
{
    final MailActivity activity;
    MailButtonClickListener(final MailActivity mailActivity)
    {
        this.activity = mailActivity;
    }

    public final void onClick(final View view)
    {
        this.activity.serviceTypeDialog.show();
    }
}

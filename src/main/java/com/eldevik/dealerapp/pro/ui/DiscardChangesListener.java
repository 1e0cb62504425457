package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

/**
 * Dialog handler that always delegates to IdentityActivity.discardChanges, whichever button was
 * pressed.
 */
final class DiscardChangesListener implements android.content.DialogInterface.OnClickListener
{
    final IdentityActivity activity;

    DiscardChangesListener(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        IdentityActivity.discardChanges(activity);
    }
}

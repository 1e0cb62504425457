package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

/**
 * Dialog handler that always delegates to IdentityActivity.access$1100, whichever button was
 * pressed.
 */
final class KeepEditingListener implements android.content.DialogInterface.OnClickListener
{
    final IdentityActivity activity;

    KeepEditingListener(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        IdentityActivity.access$1100(activity);
    }
}

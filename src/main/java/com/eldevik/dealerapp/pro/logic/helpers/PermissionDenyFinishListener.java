/*
 * Acts as the deny button of the rationale dialog, with the same logic as
 * PermissionDenyDismissListener. When the flag is set it finishes the activity, so the context
 * must then be an Activity; otherwise it dismisses the dialog.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class PermissionDenyFinishListener
        implements DialogInterface.OnClickListener
{
    PermissionDenyFinishListener(boolean paramBoolean, Context paramContext)
    {
        this.finishOnDeny = paramBoolean;
        this.context = paramContext;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (this.finishOnDeny) {
            ((Activity)this.context).finish();
            return;
        }
        paramDialogInterface.dismiss();
    }

    final Context context;
    final boolean finishOnDeny;
}

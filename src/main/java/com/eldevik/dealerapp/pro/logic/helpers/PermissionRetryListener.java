/*
 * Acts as the retry button of the rationale dialog. It asks for the single permission again with
 * the caller's request code, so the activity's result callback sees it the same way as the first
 * request. The context must be an Activity.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRetryListener
        implements DialogInterface.OnClickListener
{
    PermissionRetryListener(String paramString, Context paramContext, int paramInt)
    {
        this.permissionString = paramString;
        this.context = paramContext;
        this.requestCode = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        String[] arrayOfString = { this.permissionString };
        ActivityCompat.requestPermissions((Activity)this.context, arrayOfString, this.requestCode);
    }

    final Context context;
    final int requestCode;
    final String permissionString;
}

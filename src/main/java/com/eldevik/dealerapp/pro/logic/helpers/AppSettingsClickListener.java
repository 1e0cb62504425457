/*
 * Acts as the settings button of the permanent-denial dialog. It opens this app's details settings
 * screen, or the general app list if no activity handles that. It then either finishes the
 * activity or only dismisses the dialog, following the flag passed in by PermissionDialogs.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsClickListener
        implements DialogInterface.OnClickListener
{
    AppSettingsClickListener(Context paramContext, boolean paramBoolean)
    {
        this.context = paramContext;
        this.finishOnDone = paramBoolean;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        try
        {
            Intent localIntent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri localUri = Uri.parse("package:" + this.context.getPackageName());
            localIntent2.setData(localUri);
            this.context.startActivity(localIntent2);
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            // Fall back to the general applications settings screen
            Intent localIntent1 = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            this.context.startActivity(localIntent1);
        }

        // Finishing happens after the settings screen has started, so going back does not return
        // to this activity. This cast needs an Activity context.
        if (this.finishOnDone) {
            ((Activity)this.context).finish();
            return;
        }

        paramDialogInterface.dismiss();
    }

    final Context context;
    final boolean finishOnDone;
}

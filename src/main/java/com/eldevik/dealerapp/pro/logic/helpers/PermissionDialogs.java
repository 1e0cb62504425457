/*
 * Explains a refused runtime permission to the user. The permission string selects a rationale
 * text and a denial text, and the activity's rationale check selects which dialog appears. One
 * dialog offers a retry through PermissionRetryListener, and the other offers a trip to settings
 * through AppSettingsClickListener. In both dialogs the deny button finishes the activity or
 * dismisses the dialog, according to finishOnDeny.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.eldevik.dealerapp.R;

public final class PermissionDialogs
{
    public static void showPermissionRationale(Context context, int requestCode, String permissionString, boolean finishOnDeny)
    {
        String rationale = "";
        String denial = "";

        // Only the four listed permission strings match; any other loads no text. A null
        // permission string makes the switch throw NullPointerException.
        switch (permissionString) {
            case "android.permission.ACCESS_FINE_LOCATION":

                rationale = context.getString(R.string.location_permission_rationale );
                denial = context.getString( R.string.location_permission_perm_denial );
                break;
            case "android.permission.CALL_PHONE":

                rationale = context.getString( R.string.phone_permission_rationale );
                denial = context.getString( R.string.phone_permission_perm_denial );
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":

                rationale = context.getString( R.string.storage_permission_rationale );
                denial = context.getString( R.string.storage_permission_perm_denial );
                break;
            case "android.permission.CAMERA":

                rationale = context.getString( R.string.camera_permission_rationale );
                denial = context.getString( R.string.camera_permission_perm_denial );
                break;
        }

        // The context must be an Activity here. This check is true after an earlier denial that
        // the user did not mark as final, and that case leads to the retry dialog.
        if(((Activity)context).shouldShowRequestPermissionRationale(permissionString))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(rationale);
            // The retry listener reuses the caller's request code, so its answer reaches the same
            // result handling as the first request.
            builder.setPositiveButton(R.string.permission_retry, new PermissionRetryListener(permissionString, context, requestCode));
            builder.setNegativeButton(R.string.permission_deny, new PermissionDenyFinishListener(finishOnDeny, context));
            builder.show();

            return;
        }

        // Permission was permanently denied: offer to open the app settings
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(denial);
        builder.setPositiveButton(R.string.go_to_settings, new AppSettingsClickListener(context, finishOnDeny));
        builder.setNegativeButton(R.string.permission_deny, new PermissionDenyDismissListener(finishOnDeny, context));
        builder.show();
    }
}

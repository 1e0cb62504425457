package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

/**
 * Logs the tapped item, then places a call, requesting CALL_PHONE first when needed.
 */
final class RoadsideItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RoadsideAssistanceActivity activity;
    RoadsideItemClickListener(RoadsideAssistanceActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String state = activity.items.get(i).getState();
        String zip = activity.items.get(i).getZip();
        // The name= and number= fields carry the item's state and zip values.
        Analytics.logEvent(activity.context, "roadside_assistance", "button_press",  (new StringBuilder()).append("roadside_item/name=").append(state).append("number=").append(zip).toString());
        if(BitmapLoader.hasSystemFeature(activity.context, "android.hardware.telephony"))
        {
            // On API 23 and up, without the grant, the position is saved and
            // request code 1 is raised. The permission result handler must use
            // pendingPosition. Below 23 the call goes ahead directly.
            if(ContextCompat.checkSelfPermission(activity.context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23)
            {
                activity.pendingPosition = i;
                ActivityCompat.requestPermissions((Activity)activity.context, new String[] {
                "android.permission.CALL_PHONE"
            }, 1);
            } else
            {
                activity.dialNumber(i);
            }
        } else
        {
            // Devices without telephony get a long toast instead of a call.
            Toast.makeText(activity.context, activity.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}

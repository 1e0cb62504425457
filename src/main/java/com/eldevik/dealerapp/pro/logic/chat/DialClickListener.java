/*
 * Handles a tap on a staff row's call control. It logs the press with the row's fields, then
 * checks the telephony feature: when that passes it either asks for the CALL_PHONE runtime
 * permission or hands the number to a call confirmation dialog, and otherwise it shows a toast.
 * The holder supplies the context, which must be an Activity for the permission request cast.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class DialClickListener
        implements View.OnClickListener
{
    DialClickListener(StaffViewHolder paramStaffViewHolder, Appointment paramAppointment)
    {
        this.holder = paramStaffViewHolder;
        this.member = paramAppointment;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The label joins the fields as key=value segments, for example
        // "dial_phone_number/id=<title>/first_name=<status>/last_name=<vehicle>/number=<contact>".
        Analytics.logEvent(this.holder.context, "staff_directory", "button_press", "dial_phone_number" + "/id=" + this.member.getTitle() + "/first_name=" + this.member.getStatus() + "/last_name=" + this.member.getVehicle() + "/number=" + this.member.getContact());
        String number = this.member.getContact();
        Context context = this.holder.context;
        if (BitmapLoader.hasSystemFeature(context, "android.hardware.telephony")) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE");
            // Below API 23 permissions are granted at install time, so only API 23 and later with
            // a missing grant stops here to request it.
            if ((permissionCheck != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= 23))
            {
                String[] permissions = { "android.permission.CALL_PHONE" };
                // This tap ends with the request and shows no confirmation; the answer arrives in
                // the activity's permission result callback under request code 2.
                ActivityCompat.requestPermissions((Activity)context, permissions, 2);
                return;
            }
            DialogHelper.showCallConfirmation(context, number, "", "", "phone_number_dialed");
            return;
        }
        Toast.makeText(context, context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
    }

    private final StaffViewHolder holder;
    private final Appointment member;
}

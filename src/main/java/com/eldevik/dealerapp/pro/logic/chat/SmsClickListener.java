/*
 * Handles a tap on a staff row's text control by logging it and firing a VIEW intent on an sms:
 * URI built from the row's confirmation field.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class SmsClickListener
        implements View.OnClickListener
{
    SmsClickListener(StaffViewHolder paramStaffViewHolder, Appointment paramAppointment)
    {
        this.holder = paramStaffViewHolder;
        this.member = paramAppointment;
    }

    @Override
    public final void onClick(View paramView)
    {
        Analytics.logEvent(this.holder.context, "staff_directory", "button_press", "send_sms" + "/id=" + this.member.getTitle() + "/first_name=" + this.member.getStatus() + "/last_name=" + this.member.getVehicle() + "/number=" + this.member.getConfirmation());
        // Uri.parse does no escaping, so the field is appended as it is. bind hides this control
        // when that field is null or empty.
        this.holder.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("sms:" + this.member.getConfirmation())));
    }

    private final StaffViewHolder holder;
    private final Appointment member;
}

/*
 * Handles a tap on a staff row's email control by logging the press and opening a chooser of apps
 * that accept a mailto address built from the row's location field.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class EmailClickListener
        implements View.OnClickListener
{
    EmailClickListener(StaffViewHolder paramStaffViewHolder, Appointment paramAppointment)
    {
        this.holder = paramStaffViewHolder;
        this.member = paramAppointment;
    }

    @Override
    public final void onClick(View paramView)
    {
        Analytics.logEvent(this.holder.context, "staff_directory", "button_press", "email" + "/id=" + this.member.getTitle() + "/first_name=" + this.member.getStatus() + "/last_name=" + this.member.getVehicle() + "/email_address=" + this.member.getLocation());
        // Uri.fromParts encodes the address as the scheme-specific part. bind hides this control
        // when the field is null or empty, so it can only be tapped when there is a value.
        Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", this.member.getLocation(), null));
        this.holder.context.startActivity(Intent.createChooser(localIntent, "Send email..."));
    }

    private final StaffViewHolder holder;
    private final Appointment member;
}

/*
 * Toggles a staff row's favorite state on tap. The appointment's cancelled flag decides the path:
 * it makes the fragment receive the title through contactStaff or through messageStaff. bind uses
 * the same flag to pick a filled or outlined star.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class FavoriteClickListener
        implements View.OnClickListener
{
    FavoriteClickListener(StaffViewHolder paramStaffViewHolder, Appointment paramAppointment)
    {
        this.holder = paramStaffViewHolder;
        this.member = paramAppointment;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The flag is read from the appointment captured at bind time. The star icon is set only
        // in bind, so it changes only when the row is bound again.
        if (!this.member.isCancelled())
        {
            Analytics.logEvent(this.holder.context, "staff_directory", "button_press", "favorite" + "/id=" + this.member.getTitle() + "/first_name=" + this.member.getStatus() + "/last_name=" + this.member.getVehicle());
            this.holder.listener.contactStaff(this.member.getTitle());
            return;
        }
        Analytics.logEvent(this.holder.context, "staff_directory", "button_press", "unfavorite" + "/id=" + this.member.getTitle() + "/first_name=" + this.member.getStatus() + "/last_name=" + this.member.getVehicle());
        this.holder.listener.messageStaff(this.member.getTitle());
    }

    private final StaffViewHolder holder;
    private final Appointment member;
}

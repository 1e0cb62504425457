/*
 * Handles a click on a directory row's checkbox. The item at the position stored in the checkbox
 * tag takes the box's checked state and the adapter's current click stamp, and then the stamp is
 * incremented. Three clicks stamp 0, 1 and 2, whether each click checks or unchecks.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class StaffDirectoryCheckListener
    implements android.view.View.OnClickListener
{

    final StaffDirectoryViewHolder holder;
    final StaffDirectoryAdapter2 adapter;

    StaffDirectoryCheckListener(StaffDirectoryAdapter2 adapter, StaffDirectoryViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        ((Appointment)adapter.items.get((Integer)holder.checkBox.getTag())).setCancelled(holder.checkBox.isChecked());
        ((Appointment)adapter.items.get((Integer)holder.checkBox.getTag())).setDuration(adapter.orderCounter);
        adapter.orderCounter = adapter.orderCounter + 1;
    }
}

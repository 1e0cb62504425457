/*
 * Orders Appointment objects by ascending getDuration, the click stamp set by
 * StaffDirectoryCheckListener. For stamps 3 and 5, compare returns -2, so the first sorts earlier.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import java.util.Comparator;

import com.eldevik.dealerapp.pro.logic.models.Appointment;

final class StaffDirectoryComparator
    implements Comparator
{

    final StaffDirectoryAdapter2 adapter;

    StaffDirectoryComparator(StaffDirectoryAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object appointment1, Object appointment2)
    {
        Appointment first = (Appointment)appointment1;
        Appointment second = (Appointment)appointment2;
        return first.getDuration() - second.getDuration();
    }
}

/*
 * Caches the department TextView of a sticky header view; it is stored as that view's tag for
 * reuse.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.TextView;

final class StaffDirectoryHeaderHolder
{

    TextView departmentText;
    final StaffDirectoryAdapter2 adapter;

    StaffDirectoryHeaderHolder(StaffDirectoryAdapter2 adapter)
    {
        this.adapter = adapter;
    }

}

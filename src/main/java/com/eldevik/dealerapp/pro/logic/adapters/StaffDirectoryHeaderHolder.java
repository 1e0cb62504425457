package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.TextView;

/**
 * Caches the header's department text view in the header view's tag.
 */
final class StaffDirectoryHeaderHolder
{

    TextView departmentText;
    final StaffDirectoryAdapter2 adapter;

    private StaffDirectoryHeaderHolder(StaffDirectoryAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    StaffDirectoryHeaderHolder(StaffDirectoryAdapter2 adapter, byte unused)
    {
        this(adapter);
    }

}

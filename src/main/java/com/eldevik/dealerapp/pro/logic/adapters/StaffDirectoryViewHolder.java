/*
 * Caches the child views of one staff directory row, so getView can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StaffDirectoryViewHolder
{

    TextView title;
    public ImageView image;
    TextView name;
    LinearLayout mainItem;
    TextView departmentDivider;
    CheckBox checkBox;

    public StaffDirectoryViewHolder()
    {
    }
}

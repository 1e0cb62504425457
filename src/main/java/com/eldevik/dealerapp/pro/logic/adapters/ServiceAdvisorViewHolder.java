/*
 * Holds a service-advisor row's name and image views, letting recycled rows skip findViewById.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ServiceAdvisorViewHolder {
    public TextView name;
    public ImageView image;
}

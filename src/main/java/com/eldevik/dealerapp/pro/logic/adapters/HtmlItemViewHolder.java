/*
 * Holds the site icon, title and image views of one feed row.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class HtmlItemViewHolder {

    public ImageView site;
    public TextView title;
    public ImageView image;
}

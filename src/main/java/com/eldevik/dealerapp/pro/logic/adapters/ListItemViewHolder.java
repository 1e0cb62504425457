/*
 * Caches one list row's title, subtitle and detail text views and its icon view for reuse.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {

	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	ImageView iconView;

}

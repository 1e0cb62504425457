/*
 * Feeds a grid with one image view per URL in the activity's imageUrls, loading each one through
 * Picasso or showing a placeholder.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.squareup.picasso.Picasso;

/**
 * Square thumbnails of the grid activity's imageUrls, 100dp at the activity's density.
 */
final class ThumbGridAdapter extends BaseAdapter {

    final Context context;
    final InventoryThumbGridActivity activity;

    ThumbGridAdapter(Context context, InventoryThumbGridActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count and the items are read from the activity on every call, so imageUrls must be
        // set before the grid asks for rows.
        return activity.imageUrls.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.imageUrls[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a freshly created view gets its size and scale type; a recycled view already has
        // them.
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 100dp to pixels with rounding: a density of 1.5 gives 150, and a density of
            // 2.625 gives 262.5 + 0.5, which truncates to 263.
            int size = (int) (100 * activity.density + 0.5f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // An empty URL skips the network load and shows the placeholder directly; either branch
        // replaces the image, so a recycled view does not keep another position's picture.
        if (activity.imageUrls[position].length() > 0) {
            Picasso.with(context).load(activity.imageUrls[position]).placeholder(R.drawable.inventory_detail_no_image_placeholder).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
        }
        return imageView;
    }
}

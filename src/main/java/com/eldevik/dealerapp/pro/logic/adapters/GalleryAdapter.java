/*
 * Shows bitmaps that are already loaded in a Gallery, one fixed-size, center-cropped image per
 * array element.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows already loaded images (the video thumbnails of a push message) in a Gallery, in array
 * order.
 */
public final class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final Bitmap[] images;

    public GalleryAdapter(Context context, Bitmap[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public final int getCount() {
        return images.length;
    }

    @Override
    public final Object getItem(int position) {
        return images[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A view is only created when none is recycled; its size and crop are set once here and
        // kept when it is reused.
        if (imageView == null) {
            imageView = new ImageView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Converts the 160 by 120 dp frame to pixels; at density 2 that is 320 by 240, and the
            // cast to int drops any fraction.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (160 * density), (int) (120 * density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(images[position]);
        return imageView;
    }
}

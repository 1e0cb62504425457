/*
 * Supplies the detail page's thumbnail strip. The vehicle's comma-separated imageUrls string is
 * split once at construction, and each position maps to one URL. getView hands that URL, with a
 * reused or new square ImageView, to the image loader of the hosting activity, which must be an
 * InventoryFragmentStatePager or the cast fails.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

/**
 * The vehicle's thumbnails in the detail page's gallery strip, loaded through the pager's image
 * loader. An empty imageUrls gives no thumbnails.
 */
final class GalleryAdapter extends BaseAdapter {

    final InventoryDetailFragment fragment;
    final String[] imageUrls;

    GalleryAdapter(InventoryDetailFragment fragment, Inventory vehicle) {
        this.fragment = fragment;
        // The length check keeps an empty string from splitting into one empty URL, since "".split
        // gives a single element; "a,b" gives two thumbnails.
        this.imageUrls = vehicle.imageUrls.length() == 0 ? new String[0] : vehicle.imageUrls.split("[,]");
    }

    @Override
    public final int getCount() {
        return imageUrls.length;
    }

    @Override
    public final Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(fragment.getActivity());
            // Converts 80 dp to pixels, rounding to nearest: at density 2.0, 80 * 2.0 + 0.5 =
            // 160.5, truncated to 160.
            int size = (int) (80 * fragment.density + 0.5f);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ((InventoryFragmentStatePager) fragment.getActivity()).getImageLoader().load(imageUrls[position], imageView);
        return imageView;
    }
}

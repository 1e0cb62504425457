/*
 * Logs a tap on a gallery thumbnail and opens the image viewer, passing the tapped position, which
 * is the index in GalleryAdapter's URL array.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final InventoryDetailFragment fragment;

    GalleryItemClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.logAction("gallery_image");
        fragment.openImageViewer(position);
    }
}

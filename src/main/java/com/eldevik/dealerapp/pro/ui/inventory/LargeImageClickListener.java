/*
 * Logs a tap on the large photo and opens the image viewer at position 0, the index a tap on the
 * first gallery thumbnail also passes.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;

final class LargeImageClickListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;

    LargeImageClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.logAction("large_image");
        fragment.openImageViewer(0);
    }
}

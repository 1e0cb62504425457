/*
 * Picasso callback for an inventory row's photo load. On success or failure it hides the row's
 * progress bar, and on failure it also puts BitmapLoader's default image into the icon.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.view.View;

import com.squareup.picasso.Callback;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class InventoryImageCallback implements Callback
{
    final InventoryViewHolder holder;

    InventoryImageCallback(InventoryViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError() {
        this.holder.progressBar.setVisibility(View.GONE);
        BitmapLoader.applyDefaultImage(this.holder.icon, this.holder.context);
    }
}

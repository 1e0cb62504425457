package com.eldevik.dealerapp.pro.logic.chat;

import com.b.a.m;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class InventoryImageCallback implements m
{
    final InventoryViewHolder holder;

    InventoryImageCallback(InventoryViewHolder holder)
    {
        this.holder = holder;
    }

    /**
     * Puts BitmapLoader's default image on the holder's icon.
     */
    @Override
    public final void a() {
        BitmapLoader.applyDefaultImage(this.holder.icon, this.holder.context);
    }
}

/*
 * Hands each toolbar menu click to the detail fragment; the fragment's boolean answer tells the
 * toolbar whether the click was consumed.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class ToolbarMenuItemListener implements Toolbar.OnMenuItemClickListener {

    final InventoryDetailFragment fragment;

    ToolbarMenuItemListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.handleMenuItem(item);
    }
}

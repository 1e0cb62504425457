/*
 * Tap callback that passes the selected row's position to the fragment's adapter. The adapter is
 * read on each tap.
 */
package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.ItemTapCallback;

final class MenuItemSelectedListener implements ItemTapCallback {
    final MenuFragment menuFragment;

    MenuItemSelectedListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public final void onItemSelected(int position) {
        menuFragment.adapter.onItemClicked(position);
    }
}

/*
 * The toolbar's navigation button closes the whole host activity, not just the detail fragment.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;

final class ToolbarNavigationListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;

    ToolbarNavigationListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}

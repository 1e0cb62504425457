package com.eldevik.dealerapp.pro.ui.inventory;

import com.eldevik.dealerapp.pro.logic.ItemTapCallback;

/**
 * Forwards list taps to listController, passing the activity's current listData.
 */
final class InventoryListViewCallback implements ItemTapCallback {

    final InventoryListViewActivity activity;

    @Override
    public final void onItemSelected(final int i) {
        activity.listController.selectItem(i, activity.listData);
    }

    InventoryListViewCallback(InventoryListViewActivity activity) {
        this.activity = activity;
    }
}

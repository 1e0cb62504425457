/*
 * Starts InventoryListViewActivity once the inherited ItemCountTask finishes, passing the
 * newOrUsed filter and the count as numOfVehicles. The result must be an Integer, or the cast
 * fails.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;

import com.eldevik.dealerapp.pro.logic.inventory.ItemCountTask;

/**
 * Opens the list once the matching vehicles are counted.
 */
final class InventoryCountTask extends ItemCountTask {

    final InventoryFragment fragment;
    final String newOrUsed;

    InventoryCountTask(InventoryFragment fragment, String newOrUsed) {
        this.fragment = fragment;
        this.newOrUsed = newOrUsed;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The fragment may be detached while counting, and starting an activity from it would then
        // throw, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.context, InventoryListViewActivity.class);
        intent.putExtra("newOrUsed", newOrUsed);
        intent.putExtra("numOfVehicles", (Integer) result);
        fragment.startActivity(intent);
    }
}

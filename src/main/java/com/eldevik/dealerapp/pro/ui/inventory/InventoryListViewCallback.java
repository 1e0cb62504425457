/*
 * Connects a list tap to the detail pager. The tapped index and the list's vehicles are published
 * through static state before the pager activity starts.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;

import com.eldevik.dealerapp.pro.data.InventoryRepository;
import com.eldevik.dealerapp.pro.logic.ItemTapCallback;

/**
 * Opens the tapped vehicle in the detail pager, which swipes over the list shown here.
 */
final class InventoryListViewCallback implements ItemTapCallback {

    final InventoryListViewActivity activity;

    @Override
    public final void onItemSelected(final int i) {
        // Set before startActivity, because each detail page reads the repository list and may
        // fall back to this static index when it is created.
        InventoryListViewActivity.chosenVehicle = i;
        InventoryRepository.setInventory(activity.vehicles);
        Intent intent = new Intent(activity.context, InventoryFragmentStatePager.class);
        intent.putExtra("position", i);
        activity.startActivity(intent);
    }

    InventoryListViewCallback(InventoryListViewActivity activity) {
        this.activity = activity;
    }
}

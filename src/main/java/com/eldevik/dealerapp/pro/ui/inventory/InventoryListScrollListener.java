package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class InventoryListScrollListener extends RecyclerView.OnScrollListener {
    final InventoryListViewActivity activity;

    InventoryListScrollListener(InventoryListViewActivity activity) {
        this.activity = activity;
    }

    // Loads the next page once the end of the currently loaded pages is reached
    @Override
    public final void onScrolled(RecyclerView recyclerView, int xDirection, int yDirection) {
        boolean endOfPage;
        boolean canScrollMore = false;
        // The rows up to the last visible one are compared with the loaded item count; for
        // example, a pageSize of 20 on page 2 triggers at 40.
        int shownCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
        if (shownCount == this.activity.page * this.activity.pageSize) {
            endOfPage = true;
        } else {
            endOfPage = false;
        }
        if (shownCount < InventoryListViewActivity.totalVehicles) {
            canScrollMore = true;
        }
        // Favorites are never paged.
        if (endOfPage && canScrollMore && !this.activity.newOrUsed.equals("favorites")) {
            InventoryListViewActivity inventoryListViewActivity = this.activity;
            // The page is incremented first because buildQuery reads page.
            inventoryListViewActivity.page++;
            new InventoryFetchTask(this.activity).execute(this.activity.buildQuery());
        }
    }
}

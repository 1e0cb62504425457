package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v7.widget.ed;

final class InventoryListScrollListener extends ed {
    final InventoryListViewActivity activity;

    InventoryListScrollListener(InventoryListViewActivity activity) {
        this.activity = activity;
    }

    // Loads the next page once the end of the currently loaded pages is reached
    @Override
    public final void a(int xDirection, int yDirection) {
        boolean endOfPage;
        boolean canScrollMore = false;
        // The two arguments are summed and compared with the loaded item count; for example, a
        // pageSize of 20 on page 2 triggers at 40.
        if (xDirection + yDirection == this.activity.currentPage * this.activity.pageSize) {
            endOfPage = true;
        } else {
            endOfPage = false;
        }
        if (xDirection + yDirection <= this.activity.totalCount) {
            canScrollMore = true;
        }
        // Favorites are never paged.
        if (endOfPage && canScrollMore && !this.activity.listType.equals("favorites")) {
            InventoryListViewActivity inventoryListViewActivity = this.activity;
            // The page is incremented first because buildRequestUrl reads currentPage.
            inventoryListViewActivity.currentPage++;
            new InventoryLoadTask(this.activity,(byte) 0).execute(new String[]{this.activity.buildRequestUrl()});
        }
    }
}

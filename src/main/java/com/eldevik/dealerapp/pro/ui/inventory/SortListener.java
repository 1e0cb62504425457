/*
 * Maps the action bar dropdown position to a sort key, stores it on the list activity, records it
 * and reloads the inventory.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v7.app.ActionBar;

/**
 * The sort keys follow the dropdown labels: each field as a pair of opposite directions.
 */
final class SortListener implements ActionBar.OnNavigationListener {

    static final String[] SORT_ORDERS = {"year_DESC", "year_ASC", "make_ASC", "make_DESC", "model_ASC",
            "model_DESC", "mileage_DESC", "mileage_ASC", "price_DESC", "price_ASC"};

    final InventoryListViewActivity activity;

    SortListener(InventoryListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The position indexes SORT_ORDERS directly, so the dropdown must list exactly these ten
        // entries in this order; for example, position 2 gives "make_ASC".
        activity.sortOrder = SORT_ORDERS[itemPosition];
        InventoryListViewActivity.trackSortOrder(activity);
        InventoryListViewActivity.reloadInventory(activity);
        return true;
    }
}

/*
 * Routes taps from the inventory screen's buttons to InventoryFragment by view id, with one
 * instance serving all seven buttons. Any id without a case logs a locations event and opens
 * InventoryLocationActivity. The only such button InventoryFragment registers is the locations
 * button.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class InventoryMenuClickListener implements View.OnClickListener {

    final InventoryFragment fragment;

    InventoryMenuClickListener(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.inventoryNewBtn:
                fragment.openList("new");
                break;
            case R.id.inventoryUsedBtn:
                fragment.openList("used");
                break;
            case R.id.inventoryAllBtn:
                fragment.openList("all");
                break;
            case R.id.inventoryFavoritesBtn:
                fragment.openFavorites();
                break;
            case R.id.inventorySearchBtn:
                fragment.openSearch();
                break;
            case R.id.inventoryVinBtn:
                fragment.openVinLookup();
                break;
            // Because default catches every unmatched id, giving this listener to a new button
            // without adding a case would open the locations screen.
            default:
                Analytics.trackEvent(fragment.context, "inventory", "button_press", "locations");
                fragment.startActivity(new Intent(fragment.context, InventoryLocationActivity.class));
                break;
        }
    }
}

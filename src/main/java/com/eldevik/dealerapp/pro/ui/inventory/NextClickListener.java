/*
 * Passes a tap to InventorySearchActivity.goNext, the same call SearchFragment.chooseOption makes
 * after storing an option.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    final InventorySearchActivity activity;

    NextClickListener(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goNext();
    }
}

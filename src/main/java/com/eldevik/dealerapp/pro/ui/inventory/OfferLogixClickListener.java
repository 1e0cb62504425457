/*
 * Builds the offers dialog from the deals OfferLogixTask stored on the fragment;
 * OfferLogixDealClickListener receives the index of the chosen row.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.app.AlertDialog;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.adapters.OfferLogixAdapter;

/**
 * Lists the payment offers; the chosen one goes into a quote request.
 */
final class OfferLogixClickListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;

    OfferLogixClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // offerLogixDeals is set only by OfferLogixTask, and only when it finds at least one
        // offer; while it is null, a tap neither logs nor opens anything.
        if (fragment.offerLogixDeals == null) {
            return;
        }
        fragment.logAction("payment_offers");
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.payment_offers)
                .setAdapter(new OfferLogixAdapter(fragment.getActivity(), fragment.offerLogixDeals), new OfferLogixDealClickListener(fragment))
                .show();
    }
}

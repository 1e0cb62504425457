/*
 * Builds a quote request for the offer picked in the list dialog. It goes to IdentityActivity when
 * the UserData preferences hold no first name and to MailActivity otherwise, with the same extras
 * either way.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.MailActivity;

/**
 * Opens a quote request carrying the chosen offer, through the identity screen when there is no
 * stored name yet (as openMessageScreen does).
 */
final class OfferLogixDealClickListener implements DialogInterface.OnClickListener {

    final InventoryDetailFragment fragment;

    OfferLogixDealClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty or missing firstName counts as no identity; a name of only spaces counts as
        // present, because the string is not trimmed.
        boolean noIdentity = fragment.getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .getString("firstName", "").equalsIgnoreCase("");
        Intent intent = new Intent(fragment.getActivity(), noIdentity ? IdentityActivity.class : MailActivity.class);
        intent.putExtra("typeOfMessage", "quote");
        intent.putExtra("deptId", fragment.getDeptId());
        intent.putExtra("isMainDept", fragment.isMainDept());
        intent.putExtra("nChosenVehicle", fragment.vehicle);
        // which is the tapped row of the OfferLogixAdapter built from this same array, so it
        // indexes the array directly.
        intent.putExtra("offerLogixDeal", fragment.offerLogixDeals[which]);
        fragment.startActivityForResult(intent, 0);
    }
}

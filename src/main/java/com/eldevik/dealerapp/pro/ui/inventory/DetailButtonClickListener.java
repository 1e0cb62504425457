package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.ui.LoanCalculatorActivity;

/**
 * Acts on a detail button by its type, the key of contactInfos[button id]: "phone" calls the
 * dealer, "carfax" opens the vehicle history, "details" the description and options,
 * "loan_calculators" the calculator with this vehicle's price; every other type is a message form
 * (quote, vehicle_question, test_drive, credit_form, simple_credit_form).
 */
final class DetailButtonClickListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;
    final View button;

    DetailButtonClickListener(InventoryDetailFragment fragment, View button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        String key = fragment.contactInfos[button.getId()].getEmail();
        if (key.equalsIgnoreCase("phone")) {
            fragment.dialDealer();
        } else if (key.equalsIgnoreCase("carfax")) {
            fragment.logAction("carfax");
            if (fragment.hasHistory()) {
                LinkOpener.openLink(fragment.context, fragment.getHistoryUrl(), "WebView " + fragment.getSecondHistoryUrl());
            }
        } else if (key.equalsIgnoreCase("details")) {
            fragment.logAction("more_details");
            Intent intent = new Intent(fragment.getActivity(), InventoryMoreDetailsActivity.class);
            intent.putExtra("nChosenVehicle", fragment.vehicle);
            intent.putExtra("actionBarTitle", fragment.vehicle.year + " " + fragment.vehicle.make + " " + fragment.vehicle.model);
            fragment.startActivity(intent);
        } else if (key.equalsIgnoreCase("loan_calculators")) {
            fragment.logAction("loan_calculator");
            Intent intent = new Intent(fragment.getActivity(), LoanCalculatorActivity.class);
            intent.putExtra("vehiclePrice", fragment.vehicle.salePrice);
            fragment.startActivity(intent);
        } else {
            fragment.logAction(key);
            fragment.openMessageScreen(key);
        }
    }
}

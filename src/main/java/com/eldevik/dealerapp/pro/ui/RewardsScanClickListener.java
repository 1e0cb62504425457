/*
 * Opens the barcode camera for the rewards number. It logs the button press, then starts
 * CameraActivity for request code 1. BarcodePreviewCallback recognises the extra set here and
 * returns the scanned text as rewardsNumber with RESULT_OK.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class RewardsScanClickListener implements View.OnClickListener {
    final IdentityActivity activity;

    RewardsScanClickListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(this.activity.context, this.activity.profileEventKey, "button_press", "rewards_barcode_scanner");
        Intent intent = new Intent(this.activity.context, CameraActivity.class);
        // BarcodePreviewCallback compares this value ignoring case; any other value sends the scan
        // to the VIN screen instead.
        intent.putExtra("fromWhatActivity", "from_identity");
        this.activity.startActivityForResult(intent, 1);
    }
}

/*
 * On a click, opens VehicleInputVinActivity from CameraActivity with no extras and without asking
 * for a result, unlike the scan path, which passes the VIN and uses request code 0.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

final class OpenVinInputClickListener implements View.OnClickListener {
    final CameraActivity activity;

    OpenVinInputClickListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, VehicleInputVinActivity.class);
        this.activity.startActivity(intent);
    }
}

/*
 * After each autofocus attempt, whether or not it succeeded, posts the activity's doAutoFocus
 * runnable to run one second later on its handler.
 */
package com.eldevik.dealerapp.pro.ui;

import android.hardware.Camera;

final class FocusCompleteCallback implements Camera.AutoFocusCallback {
    final CameraActivity activity;

    FocusCompleteCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.activity.mHandler.postDelayed(this.activity.doAutoFocus, 1000L);
    }
}

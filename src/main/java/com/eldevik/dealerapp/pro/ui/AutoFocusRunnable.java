/*
 * Asks CameraActivity's camera to autofocus with the activity's own callback, but only while the
 * activity's preview flag says the preview is running.
 */
package com.eldevik.dealerapp.pro.ui;

final class AutoFocusRunnable implements Runnable {
    final CameraActivity activity;

    AutoFocusRunnable(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void run() {
        if (activity.mPreviewActive) {
            activity.mCamera.autoFocus(activity.mAutoFocusCallback);
        }
    }
}

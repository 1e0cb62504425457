/*
 * Decodes camera preview frames with CameraActivity's zbar scanner and, once a frame yields a
 * symbol, ends the preview and sends the decoded text on. It works directly on fields shared with
 * CameraActivity: mScanner for decoding, mCamera for stopping frames, mPreviewActive, which also
 * gates AutoFocusRunnable, and mStartPreviewRequested. The text goes one of two ways: back to the
 * identity screen as an activity result, or forward to the VIN input screen, chosen by the
 * fromWhatActivity extra of the intent that started the camera.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Parcelable;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

final class BarcodePreviewCallback implements Camera.PreviewCallback {
    final CameraActivity activity;

    BarcodePreviewCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onPreviewFrame(byte[] frameData, Camera camera) {
        String data;
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // The frame bytes are read as an 8-bit greyscale image of the preview's width by height,
        // so only the leading luminance bytes are scanned.
        Image image = new Image(previewSize.width, previewSize.height, "Y800");
        image.setData(frameData);
        // A nonzero return is the count of symbols found; a zero means this frame is ignored and
        // the next frame is tried.
        if (this.activity.mScanner.scanImage(image) != 0) {
            // Clearing the flag stops further autofocus requests, and removing the callback before
            // stopping keeps more frames from being delivered into this method.
            this.activity.mPreviewActive = false;
            this.activity.mCamera.setPreviewCallback((Camera.PreviewCallback) null);
            this.activity.mCamera.stopPreview();
            // If one frame holds several symbols, each runs this body in turn.
            for (Symbol symbol : (Iterable<Symbol>) this.activity.mScanner.getResults()) {
                this.activity.mStartPreviewRequested = true;
                String rawData = symbol.getData();
                // Only one leading "I" is dropped, so "I12345" becomes "12345" and "II1" becomes
                // "I1"; other text passes unchanged.
                if (rawData.startsWith("I")) {
                    data = rawData.substring(1);
                } else {
                    data = rawData;
                }
                // From the identity screen the data goes back as rewardsNumber with RESULT_OK;
                // any other caller gets the VIN screen instead.
                if (this.activity.getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("from_identity")) {
                    Intent intent = new Intent(this.activity.mContext, IdentityActivity.class);
                    intent.putExtra("rewardsNumber", data);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                } else {
                    Analytics.trackEvent(this.activity.mContext, this.activity.getVinProcessingAction(), "action_result", "vin_scan_succeeded");
                    Intent vinIntent = new Intent(this.activity.mContext, VehicleInputVinActivity.class);
                    vinIntent.putExtra("originalActivity", this.activity.getIntent().getStringExtra("fromWhatActivity"));
                    vinIntent.putExtra("fromWhatActivity", "vinReader");
                    // The vehicle parcelable is forwarded only when fromMigration is true;
                    // otherwise the VIN screen gets just the origin, the reader marker and the
                    // VIN.
                    if (this.activity.getIntent().getBooleanExtra("fromMigration", false)) {
                        vinIntent.putExtra("fromMigration", this.activity.getIntent().getBooleanExtra("fromMigration", false));
                        vinIntent.putExtra("vehicle", (Parcelable) this.activity.getIntent().getParcelableExtra("vehicle"));
                    }
                    vinIntent.putExtra("vin", data);
                    // Started for a result with request code 0, so the VIN screen's outcome comes
                    // back to CameraActivity.
                    this.activity.startActivityForResult(vinIntent, 0);
                }
            }
        }
    }
}

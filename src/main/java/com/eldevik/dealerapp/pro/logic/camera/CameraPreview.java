/*
 * Shows a live camera preview on this view's own surface. The constructor registers the view as
 * its holder's callback. surfaceCreated then attaches the camera to the new surface. Each
 * surfaceChanged stops the preview, reattaches the display, installs the frame callback, restarts
 * the preview and asks for one autofocus. The Camera and both callbacks come from the caller and
 * are kept for the view's lifetime.
 */
package com.eldevik.dealerapp.pro.logic.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        this.holder = getHolder();
        this.holder.addCallback(this);
        // Push buffers are needed for camera preview on older Android versions and are ignored on
        // newer ones.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A null camera leaves the surface unused.
        if (this.camera == null) return;
        try {
            this.camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (this.holder.getSurface() != null) {
            try {
                // Any error from stopping is swallowed so the restart below still runs, including
                // the first time, when no preview is running yet.
                this.camera.stopPreview();
            } catch (Exception e) {}
            try {
                this.camera.setPreviewDisplay(this.holder);
                this.camera.setPreviewCallback(this.previewCallback);
                this.camera.startPreview();
                // Autofocus is only valid while the preview runs, so it must follow startPreview.
                this.camera.autoFocus(this.autoFocusCallback);
            } catch (Exception e2) {
                Log.d("DBG", "Error starting camera preview: " + e2.getMessage());
            }
        }
    }
}

/*
 * Turns the screen into a flashlight: onCreate goes full screen with the action bar hidden and the
 * brightness at its maximum, onResume opens the camera and switches its flash to torch mode, and
 * onPause turns the flash off and releases the camera. The camera is held only between onResume
 * and onPause, so other apps can use it while this activity is hidden.
 */
package com.eldevik.dealerapp.pro.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.WindowManager;

import com.eldevik.dealerapp.R;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class FlashlightActivity extends ActionBarActivity {

	Camera camera = null;
	Camera.Parameters parameters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();
		setContentView(R.layout.pro_flashlight_activity);

		AppEventsLogger.newLogger(this).logEvent("Flashlight");

		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// 1.0f is the top of the 0 to 1 brightness range, and it applies to this window only.
		windowParams.screenBrightness = 1.0f;
		getWindow().setAttributes(windowParams);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			camera = Camera.open();
			parameters = camera.getParameters();
			Log.d("TEST", parameters.getFlashMode());
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			List<String> supportedFlashModes = parameters.getSupportedFlashModes();
			for (int i = 0; supportedFlashModes.size() > i; i++) {
				Log.d("TEST", supportedFlashModes.get(i));
			}

			camera.setParameters(parameters);
			Log.d("TEST", parameters.getFlashMode());
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// The flash is turned off and the preview stopped before release, and camera is nulled so
		// the next onResume opens a fresh one.
		if (camera != null) {
			parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		super.onPause();
	}
}

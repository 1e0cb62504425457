/*
 * Hosts a barcode scanner over the device camera: onCreate opens the camera, turns its flash off,
 * configures a zbar ImageScanner and adds a CameraPreview that gets the preview and autofocus
 * callbacks held in fields. Those callback and runnable fields are built with this activity, so
 * they can reach mCamera, mScanner, mHandler and the two flags. onPause releases the camera and
 * nulls it, and onResume reopens it and replaces the preview view, so the camera is held only
 * while the activity is in the foreground. The "fromWhatActivity" extra chooses the analytics
 * screen name, whether manual entry is shown, and the action name used for the cancel event.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.camera.CameraPreview;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class CameraActivity extends ActionBarActivity {

	Camera mCamera;
	ImageScanner mScanner;

	Runnable doAutoFocus = new AutoFocusRunnable(this);
	Camera.PreviewCallback previewCallback = new BarcodePreviewCallback(this);
	Camera.AutoFocusCallback mAutoFocusCallback = new FocusCompleteCallback(this);
	Handler mHandler;
	Context mContext;
	/**
	 * Only onCreate reads this flag; when it is set, onCreate attaches the preview callback,
	 * starts the preview and requests autofocus.
	 */
	boolean mStartPreviewRequested = false;
	boolean mPreviewActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pro_vinreader_camera);

		Button enterManually = (Button) this.findViewById(R.id.proVinReaderEnterVinButton);
		ActionBarHelper.setupActionBar(this, true, null);
		enterManually.setOnClickListener(new OpenVinInputClickListener(this));

		mContext = this;
		mCamera = openCamera();
		mHandler = new Handler();
		// "from_identity" hides manual VIN entry and names the screen after the saved location's
		// rewards label, falling back to the rewardsNumber string when the label is null or empty;
		// every other value is tracked as "VIN Scanner".
		String hide = getIntent().getStringExtra("fromWhatActivity");
		if (hide.equalsIgnoreCase("from_identity")) {
			enterManually.setVisibility(View.GONE);
			String rewardLoc = LocationManager2.getSavedLocation(mContext).getRewardsLabel();
			if (rewardLoc != null && rewardLoc.length() > 0) {
				Analytics.trackScreen(this, rewardLoc + " Scanner");
				AppEventsLogger.newLogger(this).logEvent(rewardLoc + " Scanner");
			} else {
				Analytics.trackScreen(this, getString(R.string.rewardsNumber) + " Scanner");
				AppEventsLogger.newLogger(this).logEvent(getString(R.string.rewardsNumber) + " Scanner");
			}
		} else {
			Analytics.trackScreen(this, "VIN Scanner");
			AppEventsLogger.newLogger(mContext).logEvent("VIN Scanner");
		}

		PackageManager packageManager = this.getPackageManager();
		// The null check covers openCamera failing; the flash is forced off only when the device
		// reports having one.
		if (mCamera != null && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(p);
		}

		mScanner = new ImageScanner();
		// Symbol type 0 applies the setting to every symbology, and density 3 makes zbar scan
		// every third pixel column and row.
		mScanner.setConfig(0, Config.X_DENSITY, 3);
		mScanner.setConfig(0, Config.Y_DENSITY, 3);

		CameraPreview mPreview = new CameraPreview(this, mCamera, previewCallback, mAutoFocusCallback);
		RelativeLayout preview = (RelativeLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		if (mStartPreviewRequested) {
			mStartPreviewRequested = false;
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			mPreviewActive = true;
			mCamera.autoFocus(mAutoFocusCallback);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The preview callback is cleared before release so no frame reaches a released
			// camera, and mCamera is nulled so onResume knows to reopen it.
			mPreviewActive = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A camera released in onPause is opened again, with a new preview in place of the old one.
		if (mCamera == null) {
			mCamera = openCamera();
			mPreviewActive = true;
			RelativeLayout preview = (RelativeLayout) findViewById(R.id.cameraPreview);
			preview.removeAllViews();
			preview.addView(new CameraPreview(this, mCamera, previewCallback, mAutoFocusCallback), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Returns null instead of throwing when Camera.open fails, for example when another app holds
	 * the camera, so callers must check for null.
	 */
	private static Camera openCamera() {
		Camera myCamera = null;
		try {
			myCamera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myCamera;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button starts ActionBarTabs with request code 0, and the item is still passed on
		// to the superclass.
		case android.R.id.home:
			Intent i = new Intent(this, ActionBarTabs.class);
			startActivityForResult(i, 0);

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	final String getVinProcessingAction() {
		String from = getIntent().getStringExtra("fromWhatActivity");

		// Any value other than "inventory" gives the garage action name.
		String actionName = from.equals("inventory") ? "inventory_vin_processing" : "my_garage_vin_processing";

		return actionName;
	}

	@Override
	public void onBackPressed() {
		// The cancellation is recorded before the superclass finishes the activity.
		Analytics.trackEvent(mContext, getVinProcessingAction(), "action_result", "vin_scan_cancelled");
		super.onBackPressed();
	}

}

package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button leaves the capture screen without returning a video.
 */
final class VideoCaptureCancelListener implements View.OnClickListener
{
	final VideoCaptureActivity activity;

	VideoCaptureCancelListener(VideoCaptureActivity captureActivity)
	{
		activity = captureActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}

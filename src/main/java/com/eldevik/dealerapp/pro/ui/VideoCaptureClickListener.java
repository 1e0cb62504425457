/*
 * One button drives recording through three states: the first tap starts the recorder, the second
 * stops and resets it and shows a check mark, and the third returns the recorded file. The
 * activity's recording and stopRequested flags decide which branch runs.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.eldevik.dealerapp.R;

final class VideoCaptureClickListener implements View.OnClickListener
{
	final VideoCaptureActivity activity;

	VideoCaptureClickListener(VideoCaptureActivity captureActivity)
	{
		activity = captureActivity;
	}

	@Override
	public final void onClick(View view) {
		if ((!this.activity.recording) && (!this.activity.stopRequested)) {
			this.activity.recorder.start();
			this.activity.recording = true;
			this.activity.captureButton.setImageResource(R.drawable.baseline_stop_white_24);
		} else if (this.activity.recording) {
			this.activity.recorder.stop();
			this.activity.recorder.reset();
			this.activity.recording = false;
			// Recording is now false, so the next tap reaches the return branch only while
			// stopRequested is set; if it is false, the first test restarts recording.
			VideoCaptureActivity.requestStop(this.activity);
			this.activity.captureButton.setImageResource(R.drawable.baseline_check_white_24);
		} else {
			Uri uri = Uri.fromFile(this.activity.outputFile);
			// The extension is taken from the file URI and mapped to a MIME type, e.g. a .mp4 path
			// gives video/mp4; an unknown extension gives null.
			String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			Intent intent = new Intent();
			intent.setDataAndType(uri, mimeType);
			Log.d("GET_URL", "VideoCaptureReturnPath - " + uri.toString());
			// RESULT_OK returns the file URI and type to the caller. The screen is set back
			// to portrait before closing.
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.activity.finish();
		}
	}}

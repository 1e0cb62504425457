/*
 * Answers a web page's location request with a dialog that names the page's origin.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class GeolocationChromeClient extends WebChromeClient
{
	final WebViewActivity activity;

	GeolocationChromeClient(WebViewActivity webViewActivity)
	{
		activity = webViewActivity;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(this.activity)
			.setMessage(origin + " would like to use your current location.")
			.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Allow grants access for this request only; the third argument, false, keeps
					// the choice from being remembered.
					callback.invoke(origin, true, false);
				}
			})
			.setNegativeButton("Don't allow", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Don't allow denies, again without remembering the choice.
					callback.invoke(origin, false, false);
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog, for example with back, also denies, so the callback
					// is not left unanswered.
					callback.invoke(origin, false, false);
				}
			})
			.show();
	}
}

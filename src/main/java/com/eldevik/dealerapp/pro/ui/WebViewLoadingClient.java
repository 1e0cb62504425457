package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Keeps page loads inside the WebView, hides the loading overlay when a page has finished and
 * then sets the page title on the action bar.
 */
final class WebViewLoadingClient extends WebViewClient
{
	final WebViewActivity activity;
	final RelativeLayout loadingLayout;

	WebViewLoadingClient(WebViewActivity webViewActivity, RelativeLayout webViewLoadingLayout)
	{
		activity = webViewActivity;
		loadingLayout = webViewLoadingLayout;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		loadingLayout.setVisibility(View.GONE);
		activity.b();
		super.onPageFinished(view, url);
	}
}

package com.eldevik.dealerapp.pro.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldevik.dealerapp.pro.logic.LinkOpener;

/**
 * Opens links tapped in the push message body with LinkOpener, so the message stays on screen.
 */
final class DetailWebViewClient extends WebViewClient {
   final PushMessageDetailActivity activity;

   DetailWebViewClient(PushMessageDetailActivity activity0) {
      activity = activity0;
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      LinkOpener.openLink(activity.context, url, "WebView Push Message Link");
      return true;
   }
}

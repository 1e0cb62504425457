package com.eldevik.dealerapp.pro.ui;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

/**
 * Opens the message's own URL. The event is logged first. Id and subject come from the activity's
 * current message, while the link comes from the message given at construction.
 */
final class PushMessageWebViewListener implements View.OnClickListener {
   final PushMessageDetailActivity activity;
   final PushMessage message;

   PushMessageWebViewListener(PushMessageDetailActivity activity0, PushMessage message0) {
      activity = activity0;
      message = message0;
   }

   @Override
   public final void onClick(View view) {
      Analytics.trackEvent(activity.context, "push_message_detail", "button_press", "url/messageId=" + activity.message.messageId + "/subject=" + activity.message.subject);
      LinkOpener.openLink(activity.context, message.url, "WebView Push Message Detail");
   }
}

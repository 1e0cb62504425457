/*
 * Logs the tap and opens the message's URL through LinkOpener, passing "WebView Push Message" as
 * its third argument.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class WebsiteClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    final PushMessage message;

    WebsiteClickListener(PushMessageViewHolder owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(owner.context, "push_messages_list", "button_press", "url/message_id=" + message.messageId + "/subject=" + message.subject);
        // setupActionButton attaches this listener only in its non-empty URL branch, so
        // message.url has text here.
        LinkOpener.openLink(owner.context, message.url, "WebView Push Message");
    }
}

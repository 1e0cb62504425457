/*
 * Shares a push message as plain text through the system chooser. The subject becomes the share
 * subject, and the body, URL and image URL are joined by newlines as the text.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class ShareClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    final PushMessage message;

    ShareClickListener(PushMessageViewHolder owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(owner.context, "push_messages_list", "button_press", "share/message_id=" + message.messageId + "/subject=" + message.subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, message.subject);

        String shareMessage = "";

        if (message.body != null && !message.body.equalsIgnoreCase("")) {
            shareMessage += message.body;
        }
        if (message.url != null && !message.url.equalsIgnoreCase("")) {
            // A newline is added only between parts, so the text never starts with a blank line.
            if (shareMessage.length() > 0) {
                shareMessage += "\n";
            }
            shareMessage += message.url;
        }
        // The image URL is appended only after a body or URL. A message with only an image shares
        // empty text; body "Sale", an empty URL and imageUrl "i" give "Sale\ni".
        if (shareMessage.length() > 0 && message.imageUrl != null && !message.imageUrl.equalsIgnoreCase("")) {
            shareMessage += "\n";
            shareMessage += message.imageUrl;
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        owner.context.startActivity(Intent.createChooser(intent, "Share with"));
    }
}

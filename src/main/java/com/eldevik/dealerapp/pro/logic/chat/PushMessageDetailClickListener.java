/*
 * Opens the detail screen for the message currently bound to a holder and logs the tap.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.PushMessageDetailActivity;

final class PushMessageDetailClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    PushMessageDetailClickListener(PushMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, PushMessageDetailActivity.class);
        // currentMessage is read at click time, so a rebound holder shows its newest message;
        // putExtra requires PushMessage to be Serializable or Parcelable.
        intent.putExtra("pushMessage", owner.currentMessage);
        owner.context.startActivity(intent);
        Analytics.logEvent(owner.context, "push_messages_list", "button_press", "push_message/message_id=" + owner.currentMessage.messageId + "/subject=" + owner.currentMessage.subject);
    }
}

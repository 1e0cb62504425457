/*
 * Handles the Make Payment button of a pending payment row. It starts ProPaymentWebview with the
 * row's ChatItem in the "chat_item" extra, which requires ChatItem to be Parcelable or
 * Serializable.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.ui.ProPaymentWebview;

final class MakePaymentClickListener implements View.OnClickListener
{
    final ChatViewHolder holder;
    final ChatItem item;

    MakePaymentClickListener(ChatViewHolder holder, ChatItem item)
    {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Log.d("TEST", "Make Payment clicked");

        //Load the site
        Intent i = new Intent(holder.context, ProPaymentWebview.class);
        i.putExtra("chat_item", item);
        holder.context.startActivity(i);
    }
}

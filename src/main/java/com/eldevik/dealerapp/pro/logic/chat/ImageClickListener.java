/*
 * Opens an attachment full-size when its thumbnail in an incoming chat message is tapped. It logs
 * an analytics event and then starts ImageActivity with an "imageUrl" extra.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.ui.ImageActivity;

final class ImageClickListener implements View.OnClickListener
{
    final ChatViewHolder holder;
    final ChatItem item;

    ImageClickListener(ChatViewHolder holder, ChatItem item)
    {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        //Track event
        Analytics.trackEvent(holder.context, "my_garage_virtual_service_manager", "button_press", "attachment");

        //Load the activity
        Intent i = new Intent(holder.context, ImageActivity.class);
        // Unlike the thumbnail, this URL uses fullImagePath, again appended directly to the
        // appcenter string resource.
        i.putExtra("imageUrl", holder.context.getString(R.string.appcenter) + item.fullImagePath);
        holder.context.startActivity(i);
    }
}

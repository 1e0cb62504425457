/*
 * Binds push messages to post_message_item rows of a RecyclerView through PushMessageViewHolder.
 * The constructor also registers the message list with one of two static message holders, chosen
 * by the layout argument. It then wires that holder's provider into a CachingImageLoader as its
 * data source.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.chat.PushMessageViewHolder;
import com.eldevik.dealerapp.pro.logic.image.AlternatePushMessageHolder;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.image.PushMessageHolder;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.util.ArrayList;
import java.util.List;

public final class PostMessageAdapter extends RecyclerView.Adapter {

    private int layoutId;
    ArrayList items;
    Context context;
    ImageLoader adapter;

    public PostMessageAdapter(Context context, List messages, int layout) {

        this.context = context;
        // The list must be an ArrayList; any other List implementation fails this cast.
        this.items = (ArrayList)messages;
        this.layoutId = R.layout.post_message_item;
        adapter = new CachingImageLoader(context, 0);

        // The layout argument only picks the holder: 1 uses AlternatePushMessageHolder and any
        // other value uses PushMessageHolder. The row layout is the same either way.
        if(layout == 1) {
            AlternatePushMessageHolder.setPushMessages(items);
            adapter.setDataSource(AlternatePushMessageHolder.provider);
        } else {
            PushMessageHolder.setPushMessages(items);
            adapter.setDataSource(PushMessageHolder.provider);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new PushMessageViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        PushMessageViewHolder vh = (PushMessageViewHolder) viewHolder;

        // Each element must be a PushMessage, or this cast fails at bind time.
        vh.bindMessage((PushMessage) items.get(i));
    }
}

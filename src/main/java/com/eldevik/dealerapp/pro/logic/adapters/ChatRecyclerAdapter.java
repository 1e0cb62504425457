/*
 * Binds a list of ChatItem objects into a RecyclerView: each row is inflated from
 * pro_chat_list_item, wrapped in a ChatViewHolder and filled by that holder's bind call. The list
 * given to the constructor is held by reference, so addItem and the caller work on the same list.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.chat.ChatViewHolder;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;

import java.util.List;

public final class ChatRecyclerAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List items;
    private int layoutId;
    public String title;
    
    public ChatRecyclerAdapter(Context context, List items)
    {
    	this.context = context;
    	this.items = items;
    	
    	layoutId = R.layout.pro_chat_list_item;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) 
    {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new ChatViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
    {
        ChatViewHolder   holder1   = (ChatViewHolder)holder;
        ChatItem chatItem = (ChatItem)items.get(position);
        holder1.bind(chatItem);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public void addItem(ChatItem chatItem)
    {
    	// Only appends to the shared list; the RecyclerView shows the new row after a notify call
    	// on this adapter.
    	items.add(chatItem);
    }
}

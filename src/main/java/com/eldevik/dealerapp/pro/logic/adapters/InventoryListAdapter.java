/*
 * Binds each element of the given list to an inflated inventory row through InventoryViewHolder.
 * The list is kept by reference, not copied.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.chat.InventoryViewHolder;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * Inventory list rows, bound by InventoryViewHolder. It shows the list it was given, so rows
 * appended to that list appear after notifyDataSetChanged.
 */
public final class InventoryListAdapter extends RecyclerView.Adapter<InventoryViewHolder> {
    final Context context;
    /**
     * Raw list; every element must be an Inventory, because onBindViewHolder casts it.
     */
    final ArrayList vehicles;

    public InventoryListAdapter(Context context, ArrayList vehicles) {
        this.context = context;
        this.vehicles = vehicles;
    }

    @Override
    public final InventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the context together with its freshly inflated row.
        return new InventoryViewHolder(context, LayoutInflater.from(context).inflate(R.layout.pro_inventory_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(InventoryViewHolder holder, int position) {
        holder.bind((Inventory) vehicles.get(position));
    }

    @Override
    public final int getItemCount() {
        return vehicles.size();
    }
}

/*
 * Shows a list of Dealership records in rows inflated from pro_witness_list_item, filling each
 * row's name, address, phone and email text views. A WitnessViewHolder stored in the row's tag
 * caches those views, so recycled rows skip the lookups.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Dealership;

import java.util.List;

public final class WitnessListAdapter extends ArrayAdapter {

	Context context;
	/**
	 * This is the same list handed to ArrayAdapter, and getView reads it directly.
	 */
	List items;
	
	public WitnessListAdapter(Context context, List items) {
		super(context, R.layout.pro_witness_list_item, items);
		this.items = items;
		this.context= context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		WitnessViewHolder holder;
		if(v==null)
        {
        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.pro_witness_list_item, null);
        	
        	holder = new WitnessViewHolder();
        	holder.otherDriverItems = (LinearLayout)v.findViewById(R.id.proWitnessOtherDriverItems);
        	holder.name = (TextView)v.findViewById(R.id.proWitnessItemName);
        	holder.address = (TextView)v.findViewById(R.id.proWitnessItemAddress);
        	holder.phone = (TextView)v.findViewById(R.id.proWitnessItemPhone);
        	holder.email = (TextView)v.findViewById(R.id.proWitnessItemEmail);
        	
        	// The other-driver section is hidden once, at inflation. Binding never changes it, so
        	// recycled rows keep it hidden.
        	holder.otherDriverItems.setVisibility(View.GONE);  
        	v.setTag(holder);
        }
        
        else
        {
        	holder = (WitnessViewHolder) v.getTag();
        }
        
		// A null list leaves the row's text as it was after inflation or its last binding.
		if(items != null) {

            holder.name.setText(((Dealership)items.get(position)).getName());
            holder.address.setText(((Dealership)items.get(position)).getAddress());
            holder.phone.setText(((Dealership)items.get(position)).getPhone());
            holder.email.setText(((Dealership)items.get(position)).getEmail());
        }
		return v;
	}

}

/*
 * Fills location rows from either AppConfig entries or plain strings, choosing the row form from
 * each item's type.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row per dealer location: its name and address, or just a name when the list holds names.
 */
public final class LocationListAdapter extends ArrayAdapter {

    public LocationListAdapter(Context context, ArrayList locations) {
        super(context, R.layout.pro_location_list_item, locations);
    }

    public LocationListAdapter(Context context, String[] names) {
        // Copied into a growable ArrayList, because the fixed-size list from Arrays.asList would
        // make the adapter's add and remove throw.
        super(context, R.layout.pro_location_list_item, new ArrayList(Arrays.asList(names)));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.pro_location_list_item, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.locationListItemName);
        TextView address = (TextView) view.findViewById(R.id.locationListItemAddress);

        Object item = getItem(position);
        // A location shows its name and address, and an empty address hides that line.
        if (item instanceof AppConfig) {
            name.setText(((AppConfig) item).name);
            address.setText(((AppConfig) item).address);
            address.setVisibility(((AppConfig) item).address.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Any other item, such as a name string, shows its text form with no address.
            name.setText(String.valueOf(item));
            address.setVisibility(View.GONE);
        }
        return view;
    }
}

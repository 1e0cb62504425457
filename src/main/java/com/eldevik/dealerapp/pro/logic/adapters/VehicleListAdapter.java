/*
 * Lists stored vehicles by label, reusing recycled rows.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.util.ArrayList;

/**
 * One row per stored vehicle, showing its name.
 */
public final class VehicleListAdapter extends ArrayAdapter {

    public VehicleListAdapter(Context context, ArrayList vehicles) {
        super(context, R.layout.pro_vehicle_list_item, vehicles);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.pro_vehicle_list_item, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.vehicleListItemName);
        // Every element must be a Vehicle; the row text is its label.
        name.setText(((Vehicle) getItem(position)).getLabel());
        return view;
    }
}

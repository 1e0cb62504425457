package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached row views of pro_witness_list_item, kept in the row's tag by WitnessAdapter and
 * WitnessListAdapter.
 */
final class WitnessViewHolder {

    public TextView name;
    public TextView address;
    public TextView phone;
    public TextView email;
    public TextView year;
    public TextView make;
    public TextView model;
    public TextView licenseNumber;
    public TextView licensePlate;
    public TextView insuranceCo;
    public TextView policyNumber;
    public TextView insurancePhone;
    public LinearLayout otherDriverItems;
}

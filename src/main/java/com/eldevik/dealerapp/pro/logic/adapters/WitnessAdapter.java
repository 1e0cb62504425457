/*
 * Lists witness records in a ListView, each row showing twelve fields: name, address, phone and
 * email; vehicle year, make and model; license number and plate; and insurance company, policy and
 * phone. getView inflates pro_witness_list_item only for new row views and caches its text views
 * in a WitnessViewHolder tag. It then copies every field from the WitnessInfo at that position.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.WitnessInfo;

import java.util.List;

public final class WitnessAdapter extends ArrayAdapter {

    List witnesses;
    Context context;

    public WitnessAdapter(Context context, List witnesses) {

        super(context, R.layout.pro_witness_list_item, witnesses);

        this.witnesses = witnesses;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WitnessViewHolder holder;

        // Child lookups happen only when a view is inflated. Recycled views reuse the holder
        // stored in their tag, so that tag must always be a WitnessViewHolder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores layout_ attributes on the row's root, and the
            // ListView supplies default parameters.
            convertView = inflater.inflate(R.layout.pro_witness_list_item, null);

            holder = new WitnessViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.proWitnessItemName);
            holder.address = (TextView)convertView.findViewById(R.id.proWitnessItemAddress);
            holder.phone = (TextView)convertView.findViewById(R.id.proWitnessItemPhone);
            holder.email = (TextView)convertView.findViewById(R.id.proWitnessItemEmail);
            holder.year = (TextView)convertView.findViewById(R.id.proWitnessItemYear);
            holder.make  = (TextView)convertView.findViewById(R.id.proWitnessItemMake);
            holder.model = (TextView)convertView.findViewById(R.id.proWitnessItemModel);
            holder.licenseNumber = (TextView)convertView.findViewById(R.id.proWitnessItemLicenseNumber);
            holder.licensePlate = (TextView)convertView.findViewById(R.id.proWitnessItemLicensePlate);
            holder.insuranceCo  = (TextView)convertView.findViewById(R.id.proWitnessItemInsuranceCo);
            holder.policyNumber = (TextView)convertView.findViewById(R.id.proWitnessItemPolicyNumber);
            holder.insurancePhone = (TextView)convertView.findViewById(R.id.proWitnessItemInsurancePhone);

            convertView.setTag(holder);
        } else {
            holder = (WitnessViewHolder)convertView.getTag();
        }

        //set the view contents to match the current object in the array
        if(witnesses != null) {

            holder.name.setText(((WitnessInfo)witnesses.get(position)).getName());
            holder.address.setText(((WitnessInfo)witnesses.get(position)).getAddress());
            holder.phone.setText(((WitnessInfo)witnesses.get(position)).getPhone());
            holder.email.setText(((WitnessInfo)witnesses.get(position)).getEmail());
            holder.year.setText(((WitnessInfo)witnesses.get(position)).getYear());
            holder.make.setText(((WitnessInfo)witnesses.get(position)).getMake());
            holder.model.setText(((WitnessInfo)witnesses.get(position)).getModel());
            holder.licenseNumber.setText(((WitnessInfo)witnesses.get(position)).getLicenseNumber());
            holder.licensePlate.setText(((WitnessInfo)witnesses.get(position)).getLicensePlate());
            holder.insuranceCo.setText(((WitnessInfo)witnesses.get(position)).getInsuranceCompany());
            holder.policyNumber.setText(((WitnessInfo)witnesses.get(position)).getPolicyNumber());
            holder.insurancePhone.setText(((WitnessInfo)witnesses.get(position)).getInsurancePhone());

        }

        return convertView;
    }
}

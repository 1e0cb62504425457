/*
 * Renders OfferLogix deals in a ListView. Some entries are section dividers naming a loan type,
 * and the rest are rows showing a term and a monthly payment. getView reuses row views through an
 * OfferLogixViewHolder kept in each view's tag and switches visibility and background per entry.
 * Dividers report themselves as disabled, so only deal rows can be selected.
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
import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;

import java.text.NumberFormat;
import java.util.Locale;

public final class OfferLogixAdapter extends ArrayAdapter {

    OfferLogixDeal[] deals;
    Context context;

    public OfferLogixAdapter(Context context, OfferLogixDeal[] deals) {

        super(context, R.layout.pro_offer_logix_list_item, deals);

        this.deals = deals;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OfferLogixViewHolder holder;

        // Inflates the row and looks up its children only for a new view; a recycled view reuses
        // the holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pro_offer_logix_list_item, null);

            holder = new OfferLogixViewHolder();
            holder.background = (LinearLayout)convertView.findViewById(R.id.proOfferLogixListItemBackground);
            holder.divider = (TextView)convertView.findViewById(R.id.proOfferLogixListItemDivider);
            holder.loanType = (TextView)convertView.findViewById(R.id.proOfferLogixListItemLoanType);
            holder.payment = (TextView)convertView.findViewById(R.id.proOfferLogixListItemPayment);

            convertView.setTag(holder);
        } else {
            holder = (OfferLogixViewHolder)convertView.getTag();
        }

        //set the view contents to match the current object in the array
        if(deals != null) {

            OfferLogixDeal deal = deals[position];
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);

            // Both branches set every visibility and the background, because a recycled view may
            // last have shown the other kind of row.
            if(deal.isDivider())  {

                holder.divider.setVisibility(View.VISIBLE);
                holder.loanType.setVisibility(View.GONE);
                holder.payment.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.color.lightGrey);

                String loadType = deal.getLoanType();

                // Maps feed loan types to display labels, ignoring case. For example, closed end
                // shows as Lease(Closed End), and unknown types are shown as given.
                if(loadType.equalsIgnoreCase("Closed End")) {
                    loadType = "Lease(Closed End)";
                }else if(loadType.equalsIgnoreCase("Open End")) {
                    loadType = "Lease(Open End)";
                }else if(loadType.equalsIgnoreCase("Balloon")) {
                    loadType = "Balloon Financing";
                } else if(loadType.equalsIgnoreCase("Loan")) {
                    loadType = "Finance";
                }

                holder.divider.setText(loadType);
                holder.payment.setText("");
            }
            else {
                holder.divider.setVisibility(View.GONE);
                holder.loanType.setVisibility(View.VISIBLE);
                holder.payment.setVisibility(View.VISIBLE);
                holder.background.setBackgroundResource(R.color.white);

                holder.loanType.setText(deal.getTerm() + " months");
                // The payment string is parsed as a double and formatted as US currency, so 349.5
                // shows as $349.50. A non-numeric payment throws NumberFormatException.
                holder.payment.setText(nf.format(Double.parseDouble(deal.getPayment())));
            }


        }

        return convertView;
    }

    /**
     * Returning false makes the ListView ask isEnabled for each position, which is how divider
     * rows become unselectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position must index into deals; dividers return false.
        return !deals[position].isDivider();
    }
}

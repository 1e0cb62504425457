/*
 * Holds one deal row's background, divider, loan-type and payment views for reuse.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

final class OfferLogixViewHolder {

    public LinearLayout background;
    public TextView divider;
    public TextView loanType;
    public TextView payment;
}

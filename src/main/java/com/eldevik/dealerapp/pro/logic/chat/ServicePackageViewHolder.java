/*
 * Shows one service package row: the package's getDuration() text as the title. When the package
 * has notes, they are shown as the price, prefixed with the saved location's currency symbol and
 * in its theme colour.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

public final class ServicePackageViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView priceView;
    /**
     * Public and never touched by bind, so its checked state is left to the code holding this
     * holder.
     */
    public CheckBox checkBox;

    public ServicePackageViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.ServiceTypesScheduleListItemTitle);
        priceView = (TextView) view.findViewById(R.id.ServiceTypesScheduleListItemPrice);
        checkBox = (CheckBox) view.findViewById(R.id.ServiceTypesScheduleListItemCheckbox);
    }

    public final void bind(Context context, ServicePackage servicePackage) {
        titleView.setText(servicePackage.getDuration());
        // Null or empty notes hide the price with GONE; otherwise symbol "$" and notes "49.95"
        // show "$49.95".
        if (servicePackage.getNotes() != null && servicePackage.getNotes().length() > 0) {
            priceView.setVisibility(View.VISIBLE);
            String price = LocationManager2.getSavedLocation(context).getCurrencySymbol();
            priceView.setText(price + servicePackage.getNotes());
            priceView.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
        } else {
            priceView.setVisibility(View.GONE);
        }
    }
}

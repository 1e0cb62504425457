/*
 * Shows service packages with a title, description, price and rounded icon. Rows are recycled
 * through a ListItemViewHolder kept in the view tag. Each bind shows the ServicePackage's duration
 * as the title, its unit as the description and its notes as the price text, and loads its name as
 * the icon URL. The price is prefixed with the saved location's currency symbol and colored with
 * that location's theme color.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

import java.util.List;

public final class ServicePackageAdapter2 extends ArrayAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private List packages;

    public ServicePackageAdapter2(final Activity context, final List packages) {
        super(context, android.R.layout.simple_list_item_single_choice, packages);
        this.context = context;
        this.packages = packages;
        imageLoader = new CachingImageLoader(context, 200);
    }

    @Override
    public final int getCount() {
        // The count is read from packages directly, so that list must be non-null.
        return packages.size();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ListItemViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.adapter_service_packages_list_item, null);
            holder = new ListItemViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.ServicePackageListItemTitle);
            holder.iconView = (ImageView) view.findViewById(R.id.ServicePackageListItemImage);
            holder.subtitleView = (TextView) view.findViewById(R.id.ServicePackageListItemDescription);
            holder.detailView = (TextView) view.findViewById(R.id.ServicePackageListItemPrice);
            view.setTag(holder);
        } else {
            // The tag set at inflation always holds the ListItemViewHolder for this row.
            holder = (ListItemViewHolder) view.getTag();
        }
        if (packages != null) {
            holder.titleView.setText(((ServicePackage) packages.get(position)).getDuration());
            holder.subtitleView.setText(((ServicePackage) packages.get(position)).getUnit());
            // The saved location is fetched twice per row, once here and once for the color. For
            // example, symbol "$" and notes "49.95" display "$49.95".
            holder.detailView.setText(LocationManager2.getSavedLocation(context).getCurrencySymbol() + ((ServicePackage) packages.get(position)).getNotes());
            // Color.parseColor throws IllegalArgumentException if the theme color string is not a
            // color it can parse, such as "#1A73E8" or a named color.
            holder.detailView.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
            // The icon is loaded through the shared loader into the recycled ImageView on each
            // bind.
            imageLoader.loadRounded(((ServicePackage) packages.get(position)).getName(), holder.iconView, 2);
        }
        return view;
    }
}

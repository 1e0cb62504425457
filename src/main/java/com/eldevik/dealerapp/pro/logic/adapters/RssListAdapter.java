/*
 * Shows RSS feed items in a ListView with a source icon, an HTML-formatted title and an optional
 * picture loaded through a CachingImageLoader. Rows are recycled through an HtmlItemViewHolder
 * stored in each view's tag. Blog items show the saved location's dealer logo file. Other items
 * use iconRes either as an index into the filtered location list or as a drawable resource id.
 * setItems swaps the list that getView and getCount read.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.eldevik.dealerapp.pro.logic.models.RssItem;

import java.io.File;
import java.util.List;

public final class RssListAdapter extends ArrayAdapter {

    private List items;
    ImageLoader imageLoader;
    /**
     * Filtered locations, read once at construction; an iconRes from zero up to its size indexes
     * into it.
     */
    private List iconCache;

    public RssListAdapter(Context context, List items) {
        super(context, R.layout.pro_html_list_item, items);

        this.imageLoader = new CachingImageLoader(context, 200);
        this.items = items;
        this.iconCache = FilteredLocationList.filterLocations(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HtmlItemViewHolder holder;

        // View doesn't exist so we inflate the new one
        if (convertView == null) {
            // Grab the custom layout and save it to the view
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pro_html_list_item, null);

            //create a view holder for our properties
            holder = new HtmlItemViewHolder();
            holder.site = (ImageView)convertView.findViewById(R.id.proHtmlListItemSite);
            holder.title = (TextView)convertView.findViewById(R.id.proHtmlListItemTitle);
            holder.image = (ImageView)convertView.findViewById(R.id.proHtmlListItemImage);

            //set the holder as the tag
            convertView.setTag(holder);

        } else {
            //get the view holder
            holder = (HtmlItemViewHolder) convertView.getTag();
        }

        if(items != null) {

            // Blog items show the dealer logo stored in app files for the saved location. Location
            // feeds show their location's manufacturer icon, other feeds the item's drawable resource.
            if(!((RssItem)items.get(position)).type.equals("blog")) {
                int iconRes = ((RssItem)items.get(position)).iconRes;
                // Example: with three locations, iconRes 1 loads manuIcon plus the second
                // location's code plus .png from app files, while iconRes 3 or above is used as a
                // drawable resource id.
                if(iconRes >= 0 && iconRes < iconCache.size()) {
                    File icon = getContext().getFileStreamPath("manuIcon" + ((LocationItem)iconCache.get(iconRes)).code + ".png");
                    holder.site.setImageDrawable(Drawable.createFromPath(icon.toString()));
                } else {
                    holder.site.setImageResource(iconRes);
                }
            } else {
                File path = getContext().getFileStreamPath(FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(getContext()).id));
                holder.site.setImageDrawable(Drawable.createFromPath(path.toString()));
            }

            // A title of exactly one space shows No Title; other titles are parsed as HTML so tags
            // and entities render.
            if(!((RssItem)items.get(position)).title.equals(" ")) {
                holder.title.setText(Html.fromHtml(((RssItem)items.get(position)).title));
            } else {
                holder.title.setText("No Title");
            }

            String imageName = ((RssItem)items.get(position)).imageUrl;
            // An empty imageUrl hides the picture. Visibility, padding and scale type are reset in
            // the other branch because a recycled row may still carry the previous item's state.
            if(imageName.equals("")) {

                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setPadding(0, 0, 0, 0);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.imageLoader.load(imageName, holder.image);
            }
        }
        // Finally return the view
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Replaces only the list read by getView and getCount and sends no change notification.
     */
    public void setItems(List items) {
        this.items = items;
    }
}

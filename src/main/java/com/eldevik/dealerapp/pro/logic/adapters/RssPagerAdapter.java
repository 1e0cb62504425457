/*
 * Builds ViewPager pages that each show one RSS item: title, date, a source icon and an HTML body
 * in a WebView. setContext must be called before any page is created, because instantiateItem uses
 * that context for the location list, app files and the saved location. Each page view serves as
 * its own key and is added to and removed from the pager directly. No pager state is saved.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.eldevik.dealerapp.pro.logic.models.RssItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RssPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    List items = new ArrayList();

    Context context;
    List siteIcons;
    /**
     * webView and iconView hold only the views of the page instantiated last, since each
     * instantiateItem call overwrites them.
     */
    WebView webView;

    ImageView iconView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.pro_rss_detail_view, null);

        TextView title = (TextView)v.findViewById(R.id.proRssDetailSubject);
        title.setText(((RssItem)items.get(position)).title);

        TextView date = (TextView)v.findViewById(R.id.proRssDetailDate);
        date.setText(((RssItem)items.get(position)).getDate());

        iconView = (ImageView)v.findViewById(R.id.proRssDetailIcon);

        // The filtered location list is reloaded for every page.
        siteIcons = FilteredLocationList.filterLocations(context);

        // A negative iconRes or a blog feed falls back to the dealer logo file for the saved
        // location.
        if(((RssItem)items.get(position)).iconRes >= 0) {

                if(!((RssItem)items.get(position)).type.equals("blog")) {
                    int iconRes = ((RssItem)items.get(position)).iconRes;
                    // Location feeds keep the index of their location: show its manufacturer icon.
                    if(iconRes < siteIcons.size()) {
                        File icon = context.getFileStreamPath("manuIcon" + ((LocationItem)siteIcons.get(iconRes)).code + ".png");
                        iconView.setImageDrawable(Drawable.createFromPath(icon.toString()));
                    } else {
                        iconView.setBackgroundResource(iconRes);
                    }
                } else {
                    File path = context.getFileStreamPath(FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id));
                    iconView.setImageDrawable(Drawable.createFromPath(path.toString()));
                }

        }else {
            File path = context.getFileStreamPath(FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id));
            iconView.setImageDrawable(Drawable.createFromPath(path.toString()));
        }


        webView = (WebView)v.findViewById(R.id.proRssDetailWebView);

        String htmlString;

        // The body is the description when it is non-null and non-empty, otherwise the title.
        if(((RssItem)items.get(position)).description != null && !((RssItem)items.get(position)).description.equals(""))
            htmlString = ((RssItem)items.get(position)).description;
        else
            htmlString = ((RssItem)items.get(position)).title;

        // Non-youtube items get a link to their source. The link is HTML-encoded so quotes or
        // angle brackets cannot end the href attribute early, and a null link becomes an empty
        // href.
        if(!((RssItem)items.get(position)).type.equals("youtube")) {
            String link = ((RssItem)items.get(position)).link;
            htmlString += "<br/><br/><a href=\"" + (link == null ? "" : TextUtils.htmlEncode(link)) +"\">Click here to view</a><br/><br/>";
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // With a null base URL, relative links in the body have no base to resolve against.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);

        ((ViewPager)container).addView(v, 0);
        // Returns the page view itself as the key object, which isViewFromObject compares by
        // identity.
        return v;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View)object);
    }

    /**
     * The container must be the ViewPager, and the object is the page view returned by
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object){
        ((ViewPager)container).removeView((View)object);
    }

    /**
     * Returning null keeps no adapter state across a state save.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Must be called before the pager creates any page; instantiateItem reads this context, not
     * the container's, for files and locations.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}

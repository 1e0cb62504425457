/*
 * Fills each roadside-assistance row with two text fields and an icon taken from a ContactInfo
 * item. getView reuses or inflates the row and writes the item's state and zip values into the
 * make and number views. It then picks the icon source from the saved AppConfig. When localIcons
 * is false, a stored per-make icon file is tried first, found by matching the make against the
 * filtered location list. If that file is missing, or localIcons is true, an item marked
 * "uploaded" loads a URL chosen by getDensityImageName through Picasso, and any other item shows
 * the dealer logo file for the saved location id.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every non-null entry in items is cast to ContactInfo in getView, so the list must hold only
 * ContactInfo objects or nulls.
 */
public class RoadsideAssistanceAdapter extends ArrayAdapter {
    Context context;
    private ArrayList items;

    public RoadsideAssistanceAdapter(final Context context, final ArrayList items) {
        // The same list goes to the base class and is kept in items, so the base count and the
        // positions passed to getView index this list.
        super(context, R.layout.pro_roadside_assistance_list_item, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; the fields below overwrite its old text and icon.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
            int RESOURCE = R.layout.pro_roadside_assistance_list_item;
            view = inflater.inflate(RESOURCE, null);
        }
        items.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        if (items.get(position) != null) {
            TextView manufacturer = (TextView) view.findViewById(R.id.roadsideAssistanceMake);
            TextView phone = (TextView) view.findViewById(R.id.roadsideAssistanceNumber);
            ImageView manufacturerIcon = (ImageView) view.findViewById(R.id.roadsideAssistanceIcon);
            // The filtered location list and the saved AppConfig are both fetched again for every
            // row bound.
            List locationList = FilteredLocationList.filterLocations(getContext());
            manufacturer.setText(((ContactInfo) items.get(position)).getState());
            phone.setText(((ContactInfo) items.get(position)).getZip());
            AppConfig appConfig = LocationManager2.getSavedLocation(getContext());
            if (!appConfig.localIcons) {
                // Look up the icon code for this item's make
                String name = "";
                // This is a linear, case-insensitive scan where the first match wins. For example,
                // make "Ford" matching a location named "ford" with code "F1" yields the file name
                // "manuIconF1.png". With no match, name stays empty and the lookup is for
                // "manuIcon.png".
                int i = 0;
                while (true) {
                    if (locationList.size() <= i) {
                        break;
                    }
                    if (((LocationItem) locationList.get(i)).name.equalsIgnoreCase(((ContactInfo) items.get(position)).getState())) {
                        name = ((LocationItem) locationList.get(i)).code;
                        break;
                    }
                    i++;
                }
                // Prefer a stored manufacturer icon, then the uploaded image, then the dealer logo
                File file = context.getFileStreamPath("manuIcon" + name + ".png");
                // An existing per-make file takes priority over both the uploaded image and the
                // dealer logo.
                if (file.exists()) {
                    manufacturerIcon.setImageDrawable(Drawable.createFromPath(file.toString()));
                } else if (((ContactInfo) items.get(position)).getLastName() != null && ((ContactInfo) items.get(position)).getLastName().equals("uploaded")) {
                    // Picasso fills the ImageView asynchronously from the URL picked for this
                    // screen density.
                    Picasso.with(context).load(getDensityImageName(position)).into(manufacturerIcon);
                } else {
                    // The logo file name is derived from the saved location's id, read from
                    // app-private storage.
                    String logoFile = FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id);
                    File file2 = getContext().getFileStreamPath(logoFile);
                    // Drawable.createFromPath returns null if the file cannot be decoded, which
                    // leaves the icon view empty.
                    manufacturerIcon.setImageDrawable(Drawable.createFromPath(file2.toString()));
                }
            } else if (((ContactInfo) items.get(position)).getLastName() != null && ((ContactInfo) items.get(position)).getLastName().equals("uploaded")) {
                // With localIcons set, the per-make file is skipped entirely; the logo below uses
                // the id from the appConfig already loaded.
                Picasso.with(context).load(getDensityImageName(position)).into(manufacturerIcon);
            } else {
                String logoPath = getContext().getFileStreamPath(FileNames.getDealerLogoFileName(appConfig.id)).toString();
                manufacturerIcon.setImageDrawable(Drawable.createFromPath(logoPath));
            }
        }
        return view;
    }

    // Picks the image URL for the screen density; other densities take the largest one available
    private String getDensityImageName(int position) {
        // The match on densityDpi is exact. A 320 dpi screen (DENSITY_XHIGH) gets the address
        // value, while 480 dpi falls to the default branch.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        String imageUrl;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                imageUrl = ((ContactInfo) items.get(position)).getEmail();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                imageUrl = ((ContactInfo) items.get(position)).getEmail();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                imageUrl = ((ContactInfo) items.get(position)).getPhone();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                imageUrl = ((ContactInfo) items.get(position)).getAddress();
                break;
            // The default branch takes the first non-empty of address, phone and email. For
            // example, an empty address with a phone of "p.png" returns "p.png".
            default:
                ContactInfo contact = (ContactInfo) items.get(position);
                if (contact.getAddress().length() > 0) {
                    imageUrl = contact.getAddress();
                } else if (contact.getPhone().length() > 0) {
                    imageUrl = contact.getPhone();
                } else {
                    imageUrl = contact.getEmail();
                }
                break;
        }
        return imageUrl;
    }
}

/*
 * Acts on a tap in the location list. It logs the chosen location, selects it by list position,
 * clears the remembered last fragment, starts the background image download, and stores the
 * location's code as the location address.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.util.ArrayList;

final class LocationItemClickListener implements AdapterView.OnItemClickListener
{
    final LocationSelectorActivity activity;
    /**
     * Holds AppConfig entries in list order, because the same position indexes both this list and
     * LocationManager2.
     */
    final ArrayList locations;
    LocationItemClickListener(LocationSelectorActivity activity, ArrayList list)
    {
        this.activity = activity;
        locations = list;
    }

    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        Analytics.logEvent(activity.context, "location_selector",
                "button_press", "location/id=" + ((AppConfig) this.locations.get(position)).id + "/name=" + ((AppConfig) this.locations.get(position)).name);

        LocationManager2.selectLocationAt(activity.context, position);
        UserPrefs.setLastFragment(activity.context, null);

        // The task's background step reads getSavedLocation, so the selection is made before the
        // task starts.
        new LocationImageLoadTask(activity).execute();

        UserPrefs.setLocationAddress(activity.context, ((AppConfig) this.locations.get(position)).code);
    }
}

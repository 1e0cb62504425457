package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

/**
 * Stores the tapped location as the preferred one and closes the selector. Rows are in the order
 * of the activity's locations list.
 */
final class PreferredLocationClickListener implements AdapterView.OnItemClickListener {
    final PreferredLocationSelectorActivity activity;

    PreferredLocationClickListener(PreferredLocationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppConfig location = (AppConfig) activity.locations.get(position);
        UserPrefs.setPreferredLocation(activity.activityContext, Integer.parseInt(location.id));
        activity.finish();
    }
}

/*
 * Click listener that logs a select_location button press and opens
 * PreferredLocationSelectorActivity with a plain startActivity through activity.context, so no
 * result comes back here.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class SelectLocationClickListener implements View.OnClickListener {
    final MailActivity activity;

    SelectLocationClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "select_location");

        Intent startSelector = new Intent(activity.context, PreferredLocationSelectorActivity.class);
        activity.context.startActivity(startSelector);
    }
}

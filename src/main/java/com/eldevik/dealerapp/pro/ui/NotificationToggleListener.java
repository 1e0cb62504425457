/*
 * Switch listener that turns a switch's tag and its new checked state into an analytics action
 * name and records it under the notification_settings category.
 */
package com.eldevik.dealerapp.pro.ui;

import android.util.Log;
import android.widget.CompoundButton;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSettingsActivity activity;

    NotificationToggleListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean on) {
        // Each switch needs a String tag. A null tag throws at the first equalsIgnoreCase. Tags
        // "0", "1" and "2" map to sales, service and general offers.
        String tag = (String) button.getTag();
        // Any other tag leaves the action empty, and the event is still tracked with that empty
        // string. For example, tag "1" switched off gives "service_offers_disabled".
        String action = "";

        if (on) {
            if (tag.equalsIgnoreCase("0")) {
                action = "sales_offers_enabled";
                Log.d("TEST", "Sales checked on");
            } else if (tag.equalsIgnoreCase("1")) {
                action = "service_offers_enabled";
                Log.d("TEST", "SERVICE checked on");
            } else if (tag.equalsIgnoreCase("2")) {
                action = "general_offers_enabled";
                Log.d("TEST", "GENERAL checked on");
            }
        } else {
            if (tag.equalsIgnoreCase("0")) {
                action = "sales_offers_disabled";
                Log.d("TEST", "Sales checked off");
            } else if (tag.equalsIgnoreCase("1")) {
                action = "service_offers_disabled";
                Log.d("TEST", "SERVICE checked off");
            } else if (tag.equalsIgnoreCase("2")) {
                action = "general_offers_disabled";
                Log.d("TEST", "GENERAL checked off");
            }
        }

        Analytics.trackEvent(activity.activityContext, "notification_settings", "button_press", action);
    }
}

/*
 * Settings button that logs a notification_settings analytics event, then opens
 * NotificationSettingsActivity. It starts the activity without a request code, so no result
 * returns to SettingsFragment.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class PushMessageClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    PushMessageClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public final void onClick(View view)
    {
        Analytics.logEvent(fragment.context, "settings", "button_press", "notification_settings");
        fragment.startActivity(new Intent(fragment.getActivity(), NotificationSettingsActivity.class));
    }
}

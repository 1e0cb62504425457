/*
 * Logs a create_profile analytics event, then opens IdentityActivity with typeOfMessage
 * "settings". It uses request code 1, which SettingsFragment.onActivityResult checks to refresh
 * the identity label on RESULT_OK.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class IdentityClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    IdentityClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public final void onClick(View view)
    {
        UserPrefs.getFirstName(fragment.context).equals("");
        Analytics.logEvent(fragment.context, "settings", "button_press", "create_profile");
        Intent identityIntent = new Intent(fragment.getActivity(), IdentityActivity.class);
        identityIntent.putExtra("typeOfMessage", "settings");
        fragment.startActivityForResult(identityIntent, 1);

    }
}

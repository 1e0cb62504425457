/*
 * Logs a save press under the identity activity's profile event key, then has that activity save
 * its profile and closes it only when saving succeeds and hideNavigationBar is false.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.DialogInterface;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class SaveChangesListener implements android.content.DialogInterface.OnClickListener
{
    final IdentityActivity activity;

    SaveChangesListener(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Analytics.trackEvent(activity.context, activity.profileEventKey, "button_press", "save");
        // saveProfile is called on every click, before the flag is checked, so a failed save
        // leaves the screen open whatever the flag holds.
        if (activity.saveProfile() && !activity.hideNavigationBar)
            activity.finish();
    }
}

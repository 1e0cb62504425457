/*
 * Click listener that logs whether a profile is being edited or created. It then opens
 * IdentityActivity for a result with request code 102, passing along the current typeOfMessage.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class ProfileClickListener implements View.OnClickListener {
    final MailActivity activity;

    ProfileClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String fname = UserPrefs.getFirstName(activity.context, "9999");
        // != compares references. Create is logged only when getFirstName returns the very "9999"
        // default object passed above, and any other result logs edit.
        if (fname != "9999") {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "edit_profile");
        } else {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "create_profile");
        }

        Intent startIdentity = new Intent(activity, IdentityActivity.class);
        startIdentity.putExtra("typeOfMessage", MailActivity.typeOfMessage);
        activity.startActivityForResult(startIdentity, 102);
    }
}

/*
 * Click listener that logs a view_privacy_policy button press under the mail activity's analytics
 * category, then opens PrivacyPolicyActivity with an explicit intent started from that activity.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class PrivacyPolicyClickListener implements View.OnClickListener {
    final MailActivity activity;

    PrivacyPolicyClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "view_privacy_policy");

        Intent seePrivacyPolicy = new Intent(activity.context, PrivacyPolicyActivity.class);
        activity.startActivity(seePrivacyPolicy);
    }
}

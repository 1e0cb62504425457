/*
 * Logs the view_privacy_policy tap under the summary's screen name and opens the privacy policy
 * screen, leaving the summary open beneath it.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.PrivacyPolicyActivity;

final class PrivacyPolicyClickListener implements View.OnClickListener {

    final ScheduleServiceGuideSummary summary;

    PrivacyPolicyClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(summary.context, summary.screenName, "button_press", "view_privacy_policy");
        summary.startActivity(new Intent(summary.context, PrivacyPolicyActivity.class));
    }
}

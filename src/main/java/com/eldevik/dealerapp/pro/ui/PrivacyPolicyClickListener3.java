/*
 * On a click, logs a button_press event with the label view_privacy_policy under
 * IdentityActivity's profileEventKey, then opens PrivacyPolicyActivity. The event is logged before
 * the screen opens, and no result is expected.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class PrivacyPolicyClickListener3 implements View.OnClickListener {
    final IdentityActivity activity;

    PrivacyPolicyClickListener3(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(this.activity.context, this.activity.profileEventKey, "button_press", "view_privacy_policy");
        this.activity.startActivity(new Intent(this.activity.context, PrivacyPolicyActivity.class));
    }
}

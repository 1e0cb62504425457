/*
 * Opens the identity screen from the first step, logging the press as create_profile or
 * edit_profile depending on whether a profile is known.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;

final class ProfileClickListener implements View.OnClickListener {
 
    final ScheduleServiceGuideStep1 step;
 
    ProfileClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }
  
    @Override
    public final void onClick(View v) {
        // Analytics tracking
        if (step.firstName.equals("noProfileAvailable")) {
            // Compared with the default that NextStep1ClickListener writes into step.firstName
            // when UserData has no first name; the field must be non-null here.
            Analytics.trackEvent(step.context,
                    "schedule_service_guide",
                    "button_press",
                    "create_profile");
        } else {
            Analytics.trackEvent(step.context,
                    "schedule_service_guide",
                    "button_press",
                    "edit_profile");
        }
        // Started without a request code, so nothing is returned to the step when the identity
        // screen closes.
        Intent accountIntent = new Intent(step, IdentityActivity.class);                    
        step.startActivity(accountIntent);
    }
}

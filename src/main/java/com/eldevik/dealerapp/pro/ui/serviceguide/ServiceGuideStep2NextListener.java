/*
 * Gates the way out of step two. It collects the checked services and either warns that none is
 * chosen or opens step three for a result, carrying the services, vehicleName and couponCode
 * forward.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

import java.util.ArrayList;

final class ServiceGuideStep2NextListener implements View.OnClickListener {

    final ScheduleServiceGuideStep2 step;

    ServiceGuideStep2NextListener(ScheduleServiceGuideStep2 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(step.context, "schedule_service_guide", "button_press", "next");
        // Nothing to go on with until the list has loaded and at least one service is checked.
        ArrayList selected = step.serviceTypeAdapter == null ? new ArrayList() : step.serviceTypeAdapter.getSelectedPackages();
        if (selected.size() == 0) {
            Toast toast = Toast.makeText(step.context, R.string.please_choose_a_service_, Toast.LENGTH_LONG);
            // The toast is shown at the top, centred and 150 pixels down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        } else {
            Intent intent = new Intent(step, ScheduleServiceGuideStep3.class);
            intent.putStringArrayListExtra("chosenServiceItems", selected);
            intent.putExtra("vehicleName", step.getIntent().getStringExtra("vehicleName"));
            intent.putExtra("couponCode", step.getIntent().getStringExtra("couponCode"));
            // Request code 1 lets this screen receive step three's result, such as the cancel
            // flag.
            step.startActivityForResult(intent, 1);
        }
    }
}

/*
 * Saves the tapped service advisor as the preferred one, logs the choice and closes the advisor
 * screen.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

import java.util.List;

final class ServiceAdvisorClickListener implements AdapterView.OnItemClickListener {

    final ScheduleServiceGuideServiceAdvisor advisor;
    final List advisors;

    ServiceAdvisorClickListener(ScheduleServiceGuideServiceAdvisor advisor, List advisors) {
        this.advisor = advisor;
        this.advisors = advisors;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int position, long id) {
        // Row 0 is logged as "any" instead of its title. Because position indexes advisors
        // directly, the list order must match the rows.
        String title = position == 0 ? "any" : ((Appointment) advisors.get(position)).getTitle();
        Analytics.trackEvent(advisor.context,
                "my_garage_schedule_service_guide_service_advisor_selector",
                "button_press", "advisor_selected/advisor_id=" + title);

        // The saved id is the row's title at every position, row 0 included.
        UserPrefs.setPreferredServiceAdvisorId(advisor.context,
                ((Appointment) advisors.get(position)).getTitle());
        advisor.finish();
    }
}

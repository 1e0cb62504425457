/*
 * Handles taps on the summary's option rows, choosing by the row's text in summary.optionItems.
 * Loaner or rental rows flip their switch, the service advisor row opens the advisor screen, and
 * every other row opens notes.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.Notes;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final ScheduleServiceGuideSummary summary;

    OptionItemClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String item = (String) summary.optionItems.get(position);
        // This is a case-sensitive substring test, checked before the comparison with the advisor
        // string.
        if (item.contains("loaner") || item.contains("rental")) {
            CompoundButton toggle = (CompoundButton) view.findViewById(R.id.ScheduleServiceItemToggle);
            toggle.setChecked(!toggle.isChecked());
            // The switch's new state is kept as the text "true" or "false", which is also appended
            // to the analytics label.
            summary.sentFlag = String.valueOf(toggle.isChecked());
            Analytics.trackEvent(summary.context, summary.screenName, "button_press", "loaner=" + summary.sentFlag);
        } else if (item.equals(summary.getString(R.string.service_advisor))) {
            Analytics.trackEvent(summary.context, summary.screenName, "button_press", "service_advisor");
            summary.startActivity(new Intent(summary, ScheduleServiceGuideServiceAdvisor.class));
        } else {
            Analytics.trackEvent(summary.context, summary.screenName, "button_press", "notes");
            summary.startActivity(new Intent(summary, Notes.class));
        }
    }
}

/*
 * Shows schedule-service entries, where each item is a String used as the row title. The subtitle
 * for the same position comes from the static ScheduleServiceGuideSummary.summaryItems list, so
 * that list must be at least as long as items and in the same order. Titles containing "loaner" or
 * "rental" show a non-interactive toggle instead of the subtitle.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideSummary;

import java.util.ArrayList;

public final class ScheduleServiceAdapter extends ArrayAdapter {
    Context context;
    private ArrayList items;

    public ScheduleServiceAdapter(final Context context, final ArrayList items) {
        super(context, R.layout.schedule_service_list_item, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent){
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.schedule_service_list_item, null);
        }
        if (items != null) {
            CompoundButton toggle = (CompoundButton) view.findViewById(R.id.ScheduleServiceItemToggle);
            TextView title = (TextView) view.findViewById(R.id.ScheduleServiceItemTitle);
            TextView subtitle = (TextView) view.findViewById(R.id.ScheduleServiceItemSubtitle);
            // Loaner and rental rows show a toggle instead of a subtitle
            if ((((String) items.get(position)).contains("loaner")) || (((String) items.get(position)).contains("rental"))) {
                subtitle.setVisibility(View.GONE);
                toggle.setVisibility(View.VISIBLE);
                // The toggle is made non-focusable and non-clickable so taps reach the list row
                // rather than the toggle.
                toggle.setFocusableInTouchMode(false);
                toggle.setFocusable(false);
                toggle.setClickable(false);
            } else {
                // Both branches set both visibilities because recycled rows may carry the other
                // state.
                toggle.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
            }
            title.setText((String) items.get(position));
            // The subtitle is set even when hidden, so summaryItems needs an entry at every
            // position.
            subtitle.setText((CharSequence) ScheduleServiceGuideSummary.summaryItems.get(position));
        }
        return view;
    }
}

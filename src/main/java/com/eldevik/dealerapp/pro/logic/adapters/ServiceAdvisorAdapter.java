/*
 * Lists service advisors, held as Appointment objects, with a name and an image. getView reuses a
 * ServiceAdvisorViewHolder stored in the row's tag and sets the name from the subtitle. An entry
 * whose title is "0" and whose subtitle is "any" becomes the "Any Advisor" row with its own
 * placeholder. Otherwise a usable notes value is loaded as a rounded photo through one shared
 * CachingImageLoader, and anything else gets the profile placeholder.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

import java.util.List;

public final class ServiceAdvisorAdapter extends ArrayAdapter {
    Context context;
    ImageLoader imageLoader;
    List advisors;

    public ServiceAdvisorAdapter(final Activity context, final List advisors) {
        super(context, android.R.layout.simple_list_item_single_choice, advisors);
        this.context = context;
        this.advisors = advisors;
        imageLoader = new CachingImageLoader(context, 200);
    }

    @Override
    public final int getCount() {
        // The count comes from the advisors list itself, so it must not be null even though
        // getView checks for null.
        return advisors.size();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ServiceAdvisorViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.schedule_service_guide_service_advisor_list_item, null);
            holder = new ServiceAdvisorViewHolder();
            holder.name = (TextView) view.findViewById(R.id.ScheduleServiceGuideAdvisorName);
            holder.image = (ImageView) view.findViewById(R.id.ScheduleServiceGuideAdvisorImage);
            view.setTag(holder);
        } else {
            // The tag was set when this row was first inflated, so it always holds a
            // ServiceAdvisorViewHolder.
            holder = (ServiceAdvisorViewHolder) view.getTag();
        }
        if (advisors != null) {
            holder.name.setText(((Appointment) advisors.get(position)).getSubtitle());
            // Padding is reset on every bind because rows are recycled.
            holder.image.setPadding(0, 0, 0, 0);
            // The "Any Advisor" branch needs both fields non-null, a title equal to "0" and a
            // subtitle of "any" in any case. For example, "0"/"ANY" takes it, while "0"/"Sam"
            // shows a photo.
            if ((((Appointment) advisors.get(position)).getTitle() == null) || (((Appointment) advisors.get(position)).getSubtitle() == null) || ((!((Appointment) advisors.get(position)).getTitle().equals("0")) && (!((Appointment) advisors.get(position)).getSubtitle().equalsIgnoreCase("any")))) {
                // A null or empty notes value, or the missing-thumbnail path, shows the profile
                // placeholder instead.
                if ((((Appointment) advisors.get(position)).getNotes() != null) && (!((Appointment) advisors.get(position)).getNotes().equals("/user_photos/thumb/missing.png")) && (!((Appointment) advisors.get(position)).getNotes().equals(""))) {
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Any query string is dropped before loading, so "a.png?v=2" becomes "a.png".
                    String photoUrl = ((Appointment) advisors.get(position)).getNotes().split("\\?")[0];
                    imageLoader.loadRounded(photoUrl, holder.image, 12);
                } else {
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.image.setImageResource(R.drawable.schedule_service_guide_profile_image_placeholder);
                }
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image.setImageResource(R.drawable.schedule_service_guide_any_advisor_image_placeholder);
                // This replaces the subtitle text set above.
                holder.name.setText("Any Advisor");
            }
        }
        return view;
    }
}

/*
 * Shows the contact-us screen. The layout is inflated only when there is a container; once the
 * activity exists, the fragment logs a "Contact Us" app event and finds its three views through
 * the activity's view hierarchy. It then hands them with the context to a new AboutUsController,
 * which is not kept.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.AboutUsController;

public final class ContactUsFragment extends Fragment {
    private LinearLayout contactLayout;
    private ImageView backgroundImage;
    private Context context;
    private ListView contactListView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        // With no container there is nothing to attach to, so the fragment returns no view.
        if (viewGroup == null) {
            view = null;
        } else {
            view = layoutInflater.inflate(R.layout.activity_contact_us, viewGroup, false);
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The context is stored first because the event logger and the controller both need it.
        this.context = getContext();
        com.facebook.appevents.AppEventsLogger.newLogger(this.context).logEvent("Contact Us");
        // Lookups go through the activity, so they succeed only after this fragment's view is
        // attached to the activity.
        this.contactLayout = (LinearLayout) getActivity().findViewById(R.id.contactUsMainLayout);
        this.contactListView = (ListView) getActivity().findViewById(R.id.contactUsListView);
        this.backgroundImage = (ImageView) getActivity().findViewById(R.id.contactUsMainImageView);
        new AboutUsController(this.context, this.backgroundImage, this.contactListView, this.contactLayout);
    }
}

/*
 * Fragment that shows the dealer's about-us text and photo, both read from the location saved by
 * LocationManager2. onCreateView inflates the layout. onActivityCreated then stores the host
 * activity, logs the screen view, and picks an image URL by screen density for Picasso to deliver
 * to a BackgroundImageLoadCallback. The callback is kept in a field so onDestroy can cancel that
 * same request.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class AboutUsActivity extends Fragment
{
    AppConfig dealerInfo;
    private Target imageTarget;
    Context activity;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        // With no container, no layout is inflated and the fragment has no view.
        if (viewGroup == null) {
            return null;
        }
        return layoutInflater.inflate(R.layout.fragment_about_us, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Must be set before getScreenDensity runs below; onDestroy also reads it.
        activity = getActivity();

        Analytics.trackScreen(activity, "About Us");

        com.facebook.appevents.AppEventsLogger.newLogger(activity).logEvent("About Us");

        ImageView imgAboutUsPhoto = (ImageView) getActivity().findViewById(R.id.dashBoardAboutUsImage);
        dealerInfo = LocationManager2.getSavedLocation(getActivity());

        imageTarget = new BackgroundImageLoadCallback(this, imgAboutUsPhoto);

        // Pick the image variant matching the screen density
        String imageUrl;
        // Low and medium densities share the small image and high uses the medium one. Extra-high
        // and every other value, such as 480 dpi, get the large one; for example, a 240 dpi screen
        // (DENSITY_HIGH) loads aboutUsImageMedium.
        if (getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
            imageUrl = dealerInfo.aboutUsImageSmall;
        }
        else if (getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
            imageUrl = dealerInfo.aboutUsImageSmall;
        }
        else if (getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
            imageUrl = dealerInfo.aboutUsImageMedium;
        }
        else if (getScreenDensity() == DisplayMetrics.DENSITY_XHIGH) {
            imageUrl = dealerInfo.aboutUsImageLarge;
        }
        else {
            imageUrl = dealerInfo.aboutUsImageLarge;
        }

        Picasso.with(activity).load(imageUrl).into(imageTarget);

        ((TextView) getActivity().findViewById(R.id.dashBoardAboutUsText)).setText(dealerInfo.aboutUsText);
    }

    private int getScreenDensity()
    {
        return activity.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public final void onDestroy()
    {
        // Cancels by target, so it relies on imageTarget being the instance passed to into()
        // above.
        Picasso.with(activity).cancelRequest(imageTarget);
        super.onDestroy();
    }
}

/*
 * Shows the dealer or manufacturer news feed, chosen by the "feed" argument. onActivityCreated
 * looks up the list, progress and text views, then starts a FeedManager with them. It then selects
 * the feed and logs the screen to Analytics and the Facebook event logger. The started flag and
 * the feedLoader field tie later lifecycle calls to that first load. onResume restarts loading
 * when the manager has not finished, or otherwise reattaches the current views.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.FeedManager;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

public final class RssFeedFragment extends Fragment {
    TextView titleView;
    Context context;
    ListView list;
    RelativeLayout progressLayout;
    TextView noFeedsView;
    FeedManager feedLoader;
    boolean started;

    public RssFeedFragment()
    {
        started = false;
    }

    private void loadFeed()
    {
        started = true;
        // A new FeedManager is made only when none exists or the current one is not active, so
        // repeated calls during a running load reuse it.
        if(feedLoader == null || !feedLoader.isActive())
        {
            feedLoader = new FeedManager(context, list, progressLayout, titleView, noFeedsView);
            feedLoader.start();
        }
    }

    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        list = (ListView)getActivity().findViewById(R.id.dashBoardRssList);
        progressLayout = (RelativeLayout)getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
        noFeedsView = (TextView)getActivity().findViewById(R.id.dashBoardRssNoFeeds);
        titleView = (TextView)getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
        context = getActivity();
        loadFeed();
        // getArguments() must be non-null and hold a "feed" string. Any value other than "dealer",
        // in any case, selects the manufacturer feed.
        if(getArguments().getString("feed").equalsIgnoreCase("dealer"))
        {
            Analytics.trackScreen(context, "Dealer News");
            AppEventsLogger.newLogger(context).logEvent("Dealer News");
            feedLoader.showDealerFeed();
        } else
        {
            Analytics.trackScreen(context, "Manufacturer News");
            AppEventsLogger.newLogger(context).logEvent("Manufacturer News");
            feedLoader.showManufacturerFeed();
        }
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The layout is inflated with attachToRoot false; with no container, no view is returned.
        return viewgroup != null ? layoutinflater.inflate(R.layout.pro_main_rss_fragment, viewgroup, false) : null;
    }

    public final void onResume()
    {
        // started stays false until onActivityCreated, so a resume before then does not touch
        // feedLoader.
        if(started && !feedLoader.loaded)
        {
            loadFeed();
        } else
        {
            if(started)
            {
                // Gives the already loaded FeedManager this fragment's current progress layout,
                // list and no-feeds view.
                feedLoader.attachViews(progressLayout, list, noFeedsView);
            }
        }
        super.onResume();
    }
}

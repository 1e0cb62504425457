package com.eldevik.dealerapp.pro.ui;

import android.support.v4.view.ViewPager;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Pager callbacks for the RSS detail screen. Only onPageSelected reacts to page changes.
 */
final class RssPageChangeListener implements ViewPager.OnPageChangeListener {
    final RSSPagerActivity activity;
    final boolean dealerNews;

    RssPageChangeListener(RSSPagerActivity activity, boolean dealerNews)
    {
        this.activity = activity;
        this.dealerNews = dealerNews;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageSelected(int position)
    {
        // Records the page and logs an event such as "paged_to/type=<item type>". position must be
        // a valid index into activity.items.
        activity.position = position;
        String category;
        if(dealerNews)
        {
            category = "dealer_news_detail";
        } else
        {
            category = "manufacturer_news_detail";
        }
        Analytics.logEvent(activity.context, category, "action_result",  (new StringBuilder()).append("paged_to/type=").append(activity.items.get(position).type).toString());
    }
}

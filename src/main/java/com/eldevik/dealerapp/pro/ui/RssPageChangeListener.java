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

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageSelected(int i)
    {
        // Records the page and logs an event such as "paged_to/type=<item type>". i must be a
        // valid index into activity.items.
        activity.position = i;
        String s;
        if(dealerNews)
        {
            s = "dealer_news_detail";
        } else
        {
            s = "manufacturer_news_detail";
        }
        Analytics.logEvent(activity.context, s, "action_result",  (new StringBuilder()).append("paged_to/type=").append(activity.items.get(i).type).toString());
    }
}

/*
 * Starts RSSPagerActivity for a tapped news row.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.ui.RSSPagerActivity;

/**
 * Opens the tapped news item in the full-screen pager of its feed.
 */
final class FeedItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    /**
     * FeedManager passes its showDealer flag, which tells which list, dealerNews or
     * manufacturerNews, the row position indexes.
     */
    final boolean dealerNews;

    FeedItemClickListener(Context context, boolean dealerNews) {
        this.context = context;
        this.dealerNews = dealerNews;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(context, RSSPagerActivity.class);
        // The position is the row's index in the list given to the adapter.
        intent.putExtra("position", position);
        intent.putExtra("isSocial", dealerNews);
        context.startActivity(intent);
    }
}

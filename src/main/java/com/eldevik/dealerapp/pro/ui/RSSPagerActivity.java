/*
 * Shows news items one per page in a swipeable ViewPager and lets the user share the item at the
 * saved position. The intent's "isSocial" flag picks one of two static feed lists held by
 * FeedManager, and it also picks the screen name and event names used for tracking. The intent's
 * "position" value chooses the first page shown and is the index the share action reads. The share
 * action builds an ACTION_SEND intent from that item's description or title.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.FeedManager;
import com.eldevik.dealerapp.pro.logic.adapters.RssPagerAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.RssItem;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

public class RSSPagerActivity extends ActionBarActivity {
	Context context;
	/**
	 * Index into items used by the share action; it starts as the intent's "position" extra and
	 * falls back to 0 when the extra is missing.
	 */
	int position;
	public List<RssItem> items = new ArrayList<RssItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;

		// Must be a valid index into the chosen feed list, because the share action calls
		// items.get(position) with no bounds check.
		position = getIntent().getIntExtra("position", 0);
		boolean isSocial = getIntent().getBooleanExtra("isSocial", false);
		
		RssPagerAdapter pagerAdapter = new RssPagerAdapter();
		pagerAdapter.setContext(this);
		
		ViewPager inventoryPager = new ViewPager(this);
		// A ViewPager created in code has no id until one is set, and Android saves and restores
		// view state by id.
		inventoryPager.setId(R.id.inventoryPager);
		
		setContentView(inventoryPager);
		
		inventoryPager.addOnPageChangeListener(new RssPageChangeListener(this, isSocial));
		
		ActionBarHelper.setupActionBar(this, true, null);
		
		if( ! isSocial ) {
			Analytics.trackScreen(this, "Manufacturer News Detail");
			
			// items now refers to the same list object held in FeedManager, so the pager and the
			// share action read one shared list.
			items = FeedManager.manufacturerNews;
		}
		else {
			Analytics.trackScreen(this, "Dealer News Detail");
			
			items = FeedManager.dealerNews;
		}
		
		pagerAdapter.setItems(items);
		inventoryPager.setAdapter(pagerAdapter);
		// Must come after setAdapter, because before that the pager has no pages to move to.
		inventoryPager.setCurrentItem(position);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.share_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_share: {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/html");
				
				// An empty description falls back to the title, which is sent as a raw string; a
				// non-empty description is parsed with Html.fromHtml before it is sent.
				if( items.get(position).description.equals("") || items.get(position).description.equals("") ) {
					String description = items.get(position).title;
					// Items of type "youtube" get no appended link; all other types get the item's
					// link as an HTML anchor between blank lines.
					if( ! items.get(position).type.equals("youtube") )
						description += "<br/><br/>" + "<a href=\"" + items.get(position).link + "\">" + "Click here to view" + "</a>" + "<br/><br/>";
					
					sendIntent.putExtra(Intent.EXTRA_TEXT, description);
				}
				else {
					String description = items.get(position).description;
					if( ! items.get(position).type.equals("youtube") )
						description += "<br/><br/>" + "<a href=\"" + items.get(position).link + "\">" + "Click here to view" + "</a>" + "<br/><br/>";
					
					sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description));
				}
				
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, items.get(position).title);
				
				// The chooser lets the user pick the receiving app each time instead of using a
				// default.
				startActivity(Intent.createChooser(sendIntent, "Share with"));
				
				// The flag is read again from the intent, so the dealer or manufacturer event
				// names match the list chosen in onCreate.
				if( this.getIntent().getBooleanExtra("isSocial", false) ) {
					Analytics.trackEvent(context, "dealer_news_detail", "button_press", "share/type=" + items.get(position).type);
					AppEventsLogger.newLogger(context).logEvent("Dealer News Detail");
				}
				else {
					Analytics.trackEvent(context, "manufacturer_news_detail", "button_press", "share/type=" + items.get(position).type);
					AppEventsLogger.newLogger(context).logEvent("Manufacturer News Detail");
				}
			
				return true;
			}
			case android.R.id.home: {
				// App icon in action bar clicked; goto parent activity.
				finish();
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}
}

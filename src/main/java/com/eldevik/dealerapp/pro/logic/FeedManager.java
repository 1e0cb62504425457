package com.eldevik.dealerapp.pro.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.RssListAdapter;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.eldevik.dealerapp.pro.logic.models.RssItem;

import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

/**
 * Loads the news of the saved location into the newsItems table and shows them in a list:
 * dealer news (the social accounts) or manufacturer news (the feeds of the location's makes).
 * Stored news are shown again without a download for an hour, as long as the location is the same.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FeedManager
{
	private static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

	/** Items of the social accounts, newest first. */
	public static List<RssItem> dealerNews = new ArrayList<RssItem>();
	/** Items of the location feeds, newest first. */
	public static List<RssItem> manufacturerNews = new ArrayList<RssItem>();
	/** Every item of the last load, as read back from the database. */
	static ArrayList newItems = new ArrayList();

	final Context context;
	ListView list;
	RelativeLayout progressLayout;
	final TextView progressText;
	TextView noFeedsView;

	final AppConfig dealerSettings;
	final List<LocationItem> locations;
	final NewsDatabase dbHelper;

	// Written by the handlers and FeedLoadTask while a feed is parsed
	FeedData feedData;
	String[] entryTitles;
	String[] entryLinks;
	int locationIndex;
	int itemIndex;
	boolean social;
	private URL currentFeedUrl;

	/** True once the news are in dealerNews and manufacturerNews. */
	public boolean loaded;
	private boolean active;
	private boolean showDealer;

	public FeedManager(Context context, ListView list, RelativeLayout progressLayout, TextView progressText, TextView noFeedsView)
	{
		this.context = context;
		this.list = list;
		this.progressLayout = progressLayout;
		this.progressText = progressText;
		this.noFeedsView = noFeedsView;
		dealerSettings = LocationManager2.getSavedLocation(context);
		// The list adapters read the location icons from the same filtered list, by index.
		locations = FilteredLocationList.filterLocations(context);
		dbHelper = new NewsDatabase(context);
	}

	/**
	 * Shows the stored news when they are recent and of this location (or the app is offline),
	 * else downloads them again.
	 */
	public final void start()
	{
		active = true;
		refreshView();
		long age = System.currentTimeMillis() - UserPrefs.getLastRssDownloadInMillis(context);
		boolean sameLocation = dealerSettings.id.equals(UserPrefs.getLastRssDownloadLocationId(context, ""));
		if (UserPrefs.isOffLineMode(context) || (sameLocation && age >= 0 && age < REFRESH_INTERVAL))
		{
			onFeedsLoaded();
			refreshView();
		}
		else
		{
			new FeedLoadTask(this).execute();
		}
	}

	public final boolean isActive()
	{
		return active;
	}

	public final void showDealerFeed()
	{
		showDealer = true;
		refreshView();
	}

	public final void showManufacturerFeed()
	{
		showDealer = false;
		refreshView();
	}

	/**
	 * Hands over the views of a newly created screen.
	 */
	public final void attachViews(RelativeLayout progressLayout, ListView list, TextView noFeedsView)
	{
		this.progressLayout = progressLayout;
		this.list = list;
		this.noFeedsView = noFeedsView;
		refreshView();
	}

	/**
	 * Reads the stored items back, newest first, and splits them into dealer and manufacturer news.
	 */
	final void onFeedsLoaded()
	{
		newItems = dbHelper.getItems();
		dealerNews = new ArrayList<RssItem>();
		manufacturerNews = new ArrayList<RssItem>();
		for (int i = 0; i < newItems.size(); i++)
		{
			RssItem item = (RssItem) newItems.get(i);
			if (item.social) dealerNews.add(item);
			else manufacturerNews.add(item);
		}
		loaded = true;
		active = false;
	}

	final void refreshView()
	{
		if (list == null) return;
		if (!loaded)
		{
			progressLayout.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			noFeedsView.setVisibility(View.GONE);
			return;
		}
		progressLayout.setVisibility(View.GONE);
		List<RssItem> items = showDealer ? dealerNews : manufacturerNews;
		if (items.size() == 0)
		{
			list.setVisibility(View.GONE);
			noFeedsView.setVisibility(View.VISIBLE);
		}
		else
		{
			noFeedsView.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			list.setAdapter(new RssListAdapter(context, items));
			list.setOnItemClickListener(new FeedItemClickListener(context, showDealer));
		}
	}

	/**
	 * Downloads one feed and parses it as Atom or RSS, whichever the document is. The handlers save
	 * its items. A failed feed is logged and skipped.
	 */
	final void fetchFeed(URL url, String key)
	{
		currentFeedUrl = url;
		feedData = null;
		try {
			InputStream in = url.openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			try {
				while ((read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();

			// The root element tells the format: "feed" for Atom, "rss" (or rdf) for RSS.
			String head = new String(data, 0, Math.min(data.length, 4096), "UTF-8");
			Matcher root = Pattern.compile("<(?![?!])([\\w.-]+:)?([\\w.-]+)").matcher(head);
			DefaultHandler handler;
			if (root.find() && root.group(2).equals("feed")) handler = new AtomFeedHandler(this);
			else handler = new RssFeedHandler(this);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new ByteArrayInputStream(data), handler);
		} catch (Exception e) {
			Log.e("RSS", "Failed to load " + key + " feed " + url, e);
		}
	}

	/**
	 * The src of the first img tag of the html, or "" when there is none.
	 */
	static String extractImageUrl(String html)
	{
		if (html == null) return "";
		Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
		if (matcher.find()) return matcher.group(1);
		return "";
	}

	/**
	 * Replaces the relative image path in the description with its full address.
	 */
	final String findImageUrl(String description, String path)
	{
		if (description == null) return null;
		return description.replace(path, resolveUrl(path));
	}

	/**
	 * Resolves an address relative to the feed being loaded.
	 */
	final String resolveUrl(String url)
	{
		if (url == null || currentFeedUrl == null) return url;
		try {
			return new URL(currentFeedUrl, url).toString();
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * The newsItems table. Values are bound as parameters.
	 */
	static final class NewsDatabase extends SQLiteOpenHelper
	{
		NewsDatabase(Context context)
		{
			super(context, "news.db", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE newsItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, type TEXT, imageUrl TEXT, link TEXT, feedTitle TEXT, social INTEGER, iconRes INTEGER, pubDate TEXT, time INTEGER)");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS newsItems");
			onCreate(db);
		}

		final void saveItem(RssItem item)
		{
			ContentValues values = new ContentValues();
			values.put("title", item.title);
			values.put("description", item.description);
			values.put("type", item.type);
			values.put("imageUrl", item.imageUrl);
			values.put("link", item.link);
			values.put("feedTitle", item.feedTitle);
			values.put("social", item.social ? 1 : 0);
			values.put("iconRes", item.iconRes);
			values.put("pubDate", item.pubDate);
			values.put("time", item.time);
			SQLiteDatabase db = getWritableDatabase();
			db.insert("newsItems", null, values);
			db.close();
		}

		final ArrayList getItems()
		{
			ArrayList items = new ArrayList();
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query("newsItems", null, null, null, null, null, "time DESC, _id ASC");
			while (cursor.moveToNext())
			{
				RssItem item = new RssItem();
				item.title = text(cursor, "title");
				item.description = text(cursor, "description");
				item.type = text(cursor, "type");
				item.imageUrl = text(cursor, "imageUrl");
				item.link = cursor.getString(cursor.getColumnIndex("link"));
				item.feedTitle = cursor.getString(cursor.getColumnIndex("feedTitle"));
				item.social = cursor.getInt(cursor.getColumnIndex("social")) == 1;
				item.iconRes = cursor.getInt(cursor.getColumnIndex("iconRes"));
				item.pubDate = text(cursor, "pubDate");
				item.time = cursor.getLong(cursor.getColumnIndex("time"));
				items.add(item);
			}
			cursor.close();
			db.close();
			return items;
		}

		private static String text(Cursor cursor, String column)
		{
			String value = cursor.getString(cursor.getColumnIndex(column));
			return value != null ? value : "";
		}
	}
}

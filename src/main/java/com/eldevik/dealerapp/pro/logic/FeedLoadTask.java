package com.eldevik.dealerapp.pro.logic;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.KeyValuePair;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Clears stored news items, then fetches every feed of each location listed in the manufacturer
 * codes and every social account. The handlers save items while parsing.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class FeedLoadTask extends AsyncTask
{
	final FeedManager parent;
	
	FeedLoadTask(FeedManager parent)
	{
		this.parent = parent;
	}
	
	@Override
	protected final Boolean doInBackground(Object... params)
	{
		return fetchFeeds();
	}
	
	@Override
	protected final void onPostExecute(Object param)
	{
		Boolean result = (Boolean) param;
		// Time and location are recorded even when single feeds failed, since fetchFeeds always
		// returns true.
		UserPrefs.setLastRssDownloadInMillis(parent.context, System.currentTimeMillis());
		UserPrefs.setLastRssDownloadLocationId(parent.context, parent.dealerSettings.id);
		parent.onFeedsLoaded();
		parent.refreshView();
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onProgressUpdate(Object[] params)
	{
		// Values are {key, location name}, with a third entry for social feeds. The key must not
		// be empty, because it is shown capitalised, e.g. "blog" becomes "Blog".
		String[] progressDesc = (String[]) params;
		super.onProgressUpdate(progressDesc);
		
		String key = progressDesc[0];
		key = Character.toUpperCase(key.charAt(0)) + key.substring(1);
		
		if (progressDesc.length < 3)
		{
			parent.progressText.setText("Loading " + progressDesc[1] + " " + key + " Feeds...");
		}
		else
		{
			parent.progressText.setText("Loading " + key + " Social Feeds...");
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Clear the feed array to prepare for loading
		FeedManager.newItems = new ArrayList<>();
		
		// Delete all old items from the database
		SQLiteDatabase db = parent.dbHelper.getReadableDatabase();
		// Old rows are deleted before any fetch starts, so only items saved by this run remain.
		db.delete("newsItems", null, null);
		db.close();
	}
	
	private Boolean fetchFeeds()
	{
		Thread.currentThread().setName("RSSReader - getRSSFeed (AsyncTask)");
		
		// Grab the manufacturer ids from the dealer settings and split them off with commas
		String localFeeds = parent.dealerSettings.manufacturerIds;
		// Codes are matched exactly, so spaces around the commas stop a location from matching.
		String[] results = localFeeds.split(",");
		Log.d("RSS", "ManIds: " + parent.dealerSettings.manufacturerIds);
		KeyValuePair[] socialAccounts = parent.dealerSettings.socialAccounts;
		
		
		
		for (int i = 0; i < parent.locations.size(); i++)
		{
			for (int l = 0; l < results.length; l++)
			{
				if (results[l].equals(parent.locations.get(i).code))
				{
					{
						for (int j = 0; j < parent.locations.get(i).feeds.length; j++)
						{
							try {
					        	// Get the correct rss key/value for the selected item.
								String key = parent.locations.get(i).feeds[j].key;
								
								// Update progress text
								publishProgress(new String[] { key, parent.locations.get(i).name });
								
					        	// Grab the correct rss value
					            URL url = new URL(parent.locations.get(i).feeds[j].value);
					            
					            // Save the index of the item in the locations array that is being loaded
					            parent.itemIndex = j;
					            // The handlers read these indexes and the social flag to pick each
					            // item's category, so all three must be set before fetchFeed runs.
					            parent.locationIndex = i;
					            Log.d("RSS", key + ": " + url);
					            // Fetch this particular feed
					            parent.social = false;
					            parent.fetchFeed(url, key);
					        } 
						    catch (IOException e) 
						    {
					        	e.printStackTrace();
					        }
						      
						}
					}
				}
			}
		}
		
		// Load the social feeds as well
		parent.social = true;
		

		for (int j = 0; j < socialAccounts.length; j++)
		{
			// Get key
			String key = socialAccounts[j].key;
			publishProgress(new String[] { key, "Social", "social" });
			
			// Save the index of the item in the social accounts array that is being loaded
			parent.itemIndex = j;
			try {
	        	// Grab the correct rss value
	            URL url = new URL(socialAccounts[j].value);
	            Log.d("RSS", key + ": " + url);
	            // Fetch this particular feed
	           
	            parent.fetchFeed(url, key);
	        } 
		    catch (MalformedURLException e) 
		    {
	        	e.printStackTrace();
	        }
			
		}
		
		// The flag is reset so later readers see the location mode.
		parent.social = false;
		return true;
	}
}

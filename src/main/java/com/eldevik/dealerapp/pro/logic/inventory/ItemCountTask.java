/*
 * Fetches a vehicle count from the inventory API on a background thread. doInBackground hands its
 * arguments (a Context, then a query string) to fetchItemCount, which builds the URL from string
 * resources, streams the XML reply through a pull parser and returns the item_count value;
 * failures are only printed.
 */
package com.eldevik.dealerapp.pro.logic.inventory;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eldevik.dealerapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class ItemCountTask extends AsyncTask {

	protected Object doInBackground(Object[] params) {
		return fetchItemCount(params);
	}

	/**
	 * A field rather than a local, so a count parsed before an exception is still returned, and 0
	 * is returned when no item_count tag appears.
	 */
	int itemCount = 0;
	
	/**
	 * Fetch the number of vehicles from the API
	 */
	private Integer fetchItemCount(Object... args) {
		
		//define context
		Context ctx = (Context) args[0];
		
		//get query
		String query = (String) args[1];
		
		//build url API call
		String callUrl = ctx.getString(R.string.appcenter) + "/api/inventory_items?api_key="+ctx.getString(R.string.api_key)+"&bundle_id="+ctx.getString(R.string.bundle_id);
		// The query is appended as given, so it should begin with "&" to form separate parameters.
		String url = callUrl + "&sort=" + "year_DESC" + "&page=1" + query;
		InputStream in = null;
		
		
			try {
				
				XmlPullParserFactory factory;

				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				String count = "&count=true";
			    url += count;
				URL xmlUrl = new URL(url);
				in = (InputStream) xmlUrl.getContent();
				parser.setInput(new InputStreamReader(in));

				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_TAG:
						// Get the name of the tag
						String foo = parser.getName();

						if (foo.equals("item_count")) {
							// A later item_count tag overwrites an earlier one; non-numeric text
							// throws NumberFormatException, caught by the generic handler below.
							itemCount = Integer.valueOf(parser.nextText());
						}
					}
					eventType = parser.next();

				}

				Log.d("TEST", "Value of numOfVehicles is: " + itemCount);

			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TEST", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		return itemCount;
	}



}

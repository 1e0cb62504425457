/*
 * Builds the home-screen tile list for the saved location from MainData.json in app-private
 * storage. It finds the Locations entry whose Id matches the saved location id and turns each
 * element of that entry's HomeScreen array into a HomeScreenTile, in array order. Optional fields
 * are read with optString, so an absent key becomes an empty string. A file that can't be read, or
 * any required key that is missing, makes the whole result null rather than a partial list.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.HomeScreenTile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeScreenParser {
	
	/**
	 * Each tile gets its index in the HomeScreen array as its constructor argument, so the first
	 * tile is 0.
	 */
	public static ArrayList parseHomeScreens(Context context) {
		ArrayList<HomeScreenTile> tileObjects = null;
		
		try {
			tileObjects = new ArrayList<HomeScreenTile>();
			
			AppConfig savedLocation = LocationManager2.getSavedLocation(context);
			String locationId = savedLocation.id;
			
			String xpp = readMainDataFile(context);
			if (xpp == null) {
				// A null return here means the data file could not be read, which callers can tell
				// apart from an empty tile list.
				return null;
			}
			
			JSONObject jObject = new JSONObject(xpp);
	        JSONArray locations = jObject.getJSONArray("Locations");
			
			// If no location matches, jObj stays empty, getJSONArray("HomeScreen") throws
			// JSONException, and the catch turns the result into null.
			JSONObject jObj = new JSONObject();
        	// The loop does not stop at a match, so if several entries share the same Id the last
        	// one is used.
        	for (int i = 0; i < locations.length(); i += 1) {
        		if (!locations.getJSONObject(i).getString("Id").equals(locationId)) {
        		} else {
        			jObj = locations.getJSONObject(i);
        		}
        	}
        	
        	JSONArray homeTiles = jObj.getJSONArray("HomeScreen");
        	
        	for (int i = 0; i < homeTiles.length(); i += 1) {
        		JSONObject jObject1 = homeTiles.getJSONObject(i);
        		
        		HomeScreenTile tileObject = new HomeScreenTile(i);
        		tileObject.setTitle(jObject1.optString("Title"));
        		// Type and TileSize are required; a tile missing either throws and discards every
        		// tile parsed so far.
        		tileObject.setTypeFromName(jObject1.getString("Type").trim());
        			tileObject.setSizeFromString(jObject1.getString("TileSize"));
        			tileObject.setBackgroundColor(jObject1.optString("BackgroundColor"));
                	tileObject.setVideoUrl(jObject1.optString("BackgroundVideoUrl"));
                	
                	JSONObject backgroundObj = jObject1.optJSONObject("Background");
                	if (backgroundObj != null) {
	                	tileObject.setDrawableMdpi(backgroundObj.optString("AndroidMid"));
	                	tileObject.setDrawableHdpi(backgroundObj.optString("AndroidHigh"));
	                	tileObject.setDrawableXhdpi(backgroundObj.optString("AndroidXHigh"));
	                	tileObject.setDrawableXxhdpi(backgroundObj.optString("AndroidXXHigh"));
                		
                	}
                	
                	 // Icon may be the string "none" or an object of per-density URLs; for an
                	 // object, optString gives its JSON text, which is not "none", so control
                	 // reaches optJSONObject.
                	 if (jObject1.optString("Icon").equalsIgnoreCase("none")) {
                	tileObject.setIconUrl("none");
                } else {
                	JSONObject iconObj = jObject1.optJSONObject("Icon");
                	if (iconObj != null) {
	                	tileObject.setIconUrl(iconObj.optString("AndroidMid"));
	                	tileObject.setIconUrlHdpi(iconObj.optString("AndroidHigh"));
	                	tileObject.setIconUrlXhdpi(iconObj.optString("AndroidXHigh"));
	                	tileObject.setIconUrlXxhdpi(iconObj.optString("AndroidXXHigh"));
                	}
                }
                	
                tileObject.setActionUrl(jObject1.optString("Url"));
                tileObject.setPhoneNumber(jObject1.optString("Phone"));
                tileObject.setMessageNumber(jObject1.optString("TextMessageNumber"));
                tileObject.setFormUrl(jObject1.optString("CustomFormId"));
                
                tileObjects.add(tileObject);
        	}
		} catch (JSONException e) {
			e.printStackTrace();
			tileObjects = null;
		} 
		
		return tileObjects;
	}
	
	private static String readMainDataFile(Context context) {
    	String json = null;
        
        try {
            FileInputStream fis = context.openFileInput("MainData.json");

            byte [] input = new byte[fis.available()];

            fis.read(input);
            fis.close();

            json = new String(input, "UTF-8");
        } catch (IOException e) {
        	e.printStackTrace();
            json = null;
        }
        
        return json;
    }
}

/*
 * Builds the main menu from a JSON file in app-private storage. readMainDataFile loads the raw
 * text, readLocationMenu picks the Menu array of the location whose Id equals the saved location's
 * id, and loadMenu turns each entry into an ActionItem after a fixed MAIN header. hasMenu uses the
 * same lookup to report whether that array has entries.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuLoader {
	public static ArrayList loadMenu(Context context) {
		// Returns null when an entry is not an object or lacks Type. A missing file or an
		// unmatched location only gives an empty array, so the result is then just the header.
		ArrayList actions = null;
		try {
			actions = new ArrayList();
			
			ActionItem header = new ActionItem();
			header.setTitle("MAIN");
			header.setTypeFromName("header");
			header.markVisited();
			actions.add(header);
			
			JSONArray menuArray = readLocationMenu(context);
			for (int i = 0; i < menuArray.length(); i++) {
				ActionItem item = new ActionItem();
				item.setTitle(menuArray.getJSONObject(i).optString("Title"));
				item.setTypeFromName(menuArray.getJSONObject(i).getString("Type"));
				item.setUrl(menuArray.getJSONObject(i).optString("Url"));
				item.setPhone(menuArray.getJSONObject(i).optString("TutorialText"));
				actions.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			actions = null;
		}
		
		return actions;
	}
	
	public static boolean hasMenu(Context context) {
		boolean hasMenu = false;
		JSONArray menu = readLocationMenu(context);
		if (menu != null && menu.length() > 0) {
			hasMenu = true;
		}
		return hasMenu;
	}
	
	private static JSONArray readLocationMenu(Context context) {
		JSONArray menu = null;
		JSONObject location = new JSONObject();
		try {
			String locationId = LocationManager2.getSavedLocation(context).id;
			String mainDataJson = readMainDataFile(context);
			if (mainDataJson == null) {
				return new JSONArray();
			}
			JSONArray locations = new JSONObject(mainDataJson).getJSONArray("Locations");
			for (int i = 0; i < locations.length(); i++) {
				// There is no break, so if several locations share the Id, the last match is used.
				if (locations.getJSONObject(i).getString("Id").equals(locationId)) {
					location = locations.getJSONObject(i);
				}
			}
			menu = location.getJSONArray("Menu");
		} catch (JSONException e) {
			e.printStackTrace();
			menu = new JSONArray();
		}
		return menu;
	}
	
	private static String readMainDataFile(Context context) {
		String mainDataJson = null;
		try {
			FileInputStream fis = context.openFileInput("MainData.json");
			// On an IOException the text stays null, which readLocationMenu turns into an empty
			// menu.
			byte[] data = new byte[fis.available()];
			fis.read(data);
			fis.close();
			mainDataJson = new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mainDataJson;
	}
}

package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.ActionItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NavBarLoader - Utility class for parsing navigation bar configuration.
 */
public final class NavBarLoader {
    /**
     * Parses the nav bar items and populates the ActionItem objects.
     *
     * @return a list of action items representing the nav bar items.
     */
    public static ArrayList parseNavBar(Context context) {
        // Type is required through getString, so an entry without it makes the whole result null.
        // Other fields default to "". A missing NavBar gives an empty list.
        JSONArray navBar;

        try {
            ArrayList actionItemList = new ArrayList();
            navBar = NavBarLoader.getNavBarArray(context);
            for (int i = 0; i < navBar.length(); i++) {
                ActionItem actionItem = new ActionItem();
                actionItem.setTitle(navBar.getJSONObject(i).optString("Title"));
                actionItem.setTypeFromName(navBar.getJSONObject(i).getString("Type"));
                actionItem.setUrl(navBar.getJSONObject(i).optString("Url"));
                // CustomFormId is carried in the message field.
                actionItem.setMessage(navBar.getJSONObject(i).optString("CustomFormId"));
                actionItemList.add(actionItem);
            }
            return actionItemList;
        } catch (JSONException e) {
             e.printStackTrace();
             return null;
        }
    }

    public static boolean isNavBarVisible(Context context) {
        // A missing key or an unmatched location leaves "" here, which reads as hidden.
        String navBarIsVisible = "";
        try {
            navBarIsVisible = NavBarLoader.getLocationObject(context).getString("ShowNavBarInHomeScreen");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return navBarIsVisible.equalsIgnoreCase("true");
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    private static JSONArray getNavBarArray(Context context) {
        try {
            return NavBarLoader.getLocationObject(context).getJSONArray("NavBar");
        } catch (JSONException e1) {
             e1.printStackTrace();
             return new JSONArray();
        }
    }

    private static JSONObject getLocationObject(Context context) {
        try {
            JSONObject location = new JSONObject();
            // The JSON "Id" is compared case-sensitively with the saved location's id. The last
            // matching entry wins. No match gives an empty object, so the NavBar is empty and
            // ShowNavBarInHomeScreen is false.
            String locationId = LocationManager2.getSavedLocation(context).id;
            JSONArray locations = new JSONObject(NavBarLoader.readMainDataFile(context)).getJSONArray("Locations");
            for (int i = 0; i < locations.length(); i++) {
                if (locations.getJSONObject(i).getString("Id").equals(locationId)) {
                    location = locations.getJSONObject(i);
                }
            }
            return location;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private static String readMainDataFile(Context context) {
        try {
            FileInputStream file = context.openFileInput("MainData.json");
            // The buffer is sized by available() and filled by one read(). An IOException returns
            // an empty JSON object.
            byte[] rawContents = new byte[file.available()];
            file.read(rawContents);
            file.close();
            return new String(rawContents, "UTF-8");
        } catch (IOException e1) {
             e1.printStackTrace();
             return "{}";
        }
    }
}

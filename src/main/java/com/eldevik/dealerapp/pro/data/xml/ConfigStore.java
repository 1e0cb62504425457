package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * App-wide settings of the dealer xml "apps.xml": the children of its settings element. Every
 * method reads the file again; a missing setting reads as "".
 */
public final class ConfigStore {

    /**
     * "default_location", "multi_location" or "single_location".
     */
    public static String getLocationMode(Context context) {
        return readSettings(context, "location_mode");
    }

    /**
     * In multi-location mode the default-flagged locations are hidden from the location lists.
     */
    public static boolean isMultiLocation(Context context) {
        return getLocationMode(context).equalsIgnoreCase("multi_location");
    }

    /**
     * When set, the user may use any location without being asked to switch to the preferred one.
     */
    public static boolean isLocationEnabled(Context context) {
        return readSettings(context, "location_enabled").equalsIgnoreCase("true");
    }

    public static boolean isLocationChangeDisabled(Context context) {
        return readSettings(context, "location_change_disabled").equalsIgnoreCase("true");
    }

    public static String getReportingKey(Context context) {
        return readSettings(context, "reporting_key");
    }

    public static String[] getAnalyticsIds(Context context) {
        String ids = readSettings(context, "analytics_ids");
        return ids.length() > 0 ? ids.split(",") : new String[0];
    }

    public static String getWelcomeTitleHtml(Context context) {
        return readSettings(context, "welcome_title");
    }

    public static String getWelcomeTextHtml(Context context) {
        return readSettings(context, "welcome_text");
    }

    /**
     * Null when the dealer gives no welcome icon.
     */
    public static String getWelcomeIconUrl(Context context) {
        String url = readSettings(context, "welcome_icon");
        return url.length() > 0 ? url : null;
    }

    private static String readSettings(Context context, String name) {
        HashMap<String, String> settings = new HashMap<>();
        try (FileInputStream in = context.openFileInput("apps.xml")) {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new InputStreamReader(in, "UTF-8"));
            boolean inSettings = false;
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("settings")) {
                        inSettings = true;
                    } else if (inSettings) {
                        settings.put(xpp.getName(), xpp.nextText());
                    }
                } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equals("settings")) {
                    break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String value = settings.get(name);
        return value != null ? value : "";
    }
}

/*
 * Reads the app's private file "MainData.json" and returns a few string settings from it. Each
 * public getter calls readMainData for the whole file as UTF-8 text and parses it into a new
 * JSONObject. It then returns a fallback when the key is absent or empty, or when parsing fails.
 * Nothing is cached, so every call reads the file again.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class which reads and retrieves data from some of the keys in File "MainData.json".
 */
final public class MainDataReader {

    public static String getHomeScreenTitle(Context context) {
        String string;
        try {
            JSONObject jsonObject = new JSONObject(readMainData(context));
            // optString returns "" for a missing key, so the length check below covers an absent
            // key as well as an empty value.
            string = jsonObject.optString("HomeScreenTitle");
            if (string == null || string.length() == 0) {
                string = "Home";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            string = "Home";
        }
        return string;
    }

    public static String getChooseLocationTitle(Context context) {
        String string;
        try {
            JSONObject jsonObject = new JSONObject(readMainData(context));
            string = jsonObject.optString("ChooseALocationScreenTitle");
            if (string == null || string.length() == 0) {
                string = "Choose a location...";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            string = "Choose a location...";
        }
        return string;
    }

    public static String getBeaconUuid(Context context) {
        String string;
        try {
            JSONObject jsonObject = new JSONObject(readMainData(context));
            // Unlike the title getters, getString throws when BeaconUUID is absent, so a missing
            // key ends in the catch and returns "".
            string = jsonObject.getString("BeaconUUID");
        } catch (JSONException e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    private static String readMainData(Context context) {
        String string = "{}";
        try {
            FileInputStream fis = context.openFileInput("MainData.json");
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            string = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // "{}" if the file could not be opened or read, so every getter gives its default.
        return string;
    }
}

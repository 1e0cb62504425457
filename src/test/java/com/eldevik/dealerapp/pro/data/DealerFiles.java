/*
 * Seeds a context's private files with fixed dealer data so the data layer has something to read.
 * The dealer xml lists three locations in multi_location mode, with advisors only under location
 * 2. The main-data JSON has entries for ids 1 and 2 only. install writes both files, clears the
 * LocationManager2 cache, and then marks the given location as selected.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the app-private files the data layer reads: the dealer xml (three locations; North is
 * default-flagged) and the main data.
 */
public final class DealerFiles {
    public static final String APPS_XML = "<dealer>"
            + "<settings><location_mode>multi_location</location_mode></settings>"
            + "<locations>"
            + "<location><id>1</id><location_key>north</location_key><name>North</name><code>N1</code>"
            + "<default>true</default></location>"
            + "<location><id>2</id><location_key>south</location_key><name>South</name><code>S2</code>"
            + "<advisor><id>7</id><name>Ann</name></advisor><advisor><id>8</id><name>Bob</name></advisor></location>"
            + "<location><id>3</id><location_key>east</location_key><name>East</name><code>E3</code></location>"
            + "</locations></dealer>";

    /**
     * Location 1 has a single untitled inventory tile. Location 2 adds a nav bar, a menu, a titled
     * schedule_service tile and an untitled url tile. Location 3 from the xml has no entry here.
     */
    public static final String MAIN_DATA = "{\"HomeScreenTitle\":\"Home\",\"Locations\":["
            + "{\"Id\":\"1\",\"HomeScreen\":[{\"Type\":\"inventory\",\"TileSize\":\"2x1\"}]},"
            + "{\"Id\":\"2\",\"ShowNavBarInHomeScreen\":\"true\","
            + "\"NavBar\":[{\"Type\":\"messages\",\"Title\":\"Messages\"},{\"Type\":\"custom_form\",\"Title\":\"Form\",\"CustomFormId\":\"42\"}],"
            + "\"Menu\":[{\"Type\":\"about_us\",\"Title\":\"About\"},{\"Type\":\"url\",\"Title\":\"Site\",\"Url\":\"http://site.example\"}],"
            + "\"HomeScreen\":[{\"Type\":\"schedule_service\",\"TileSize\":\"1x1\",\"Title\":\"Service\"},"
            + "{\"Type\":\"url\",\"TileSize\":\"2x2\",\"Url\":\"http://site.example\"}]}]}";

    public static void write(Context context, String name, String text) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file of that name; the text
        // is written as UTF-8.
        FileOutputStream out = context.openFileOutput(name, 0);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Writes both files and selects the location with that id.
     */
    public static void install(Context context, int locationId) throws IOException {
        write(context, "apps.xml", APPS_XML);
        write(context, "MainData.json", MAIN_DATA);
        // The cache is cleared after both writes and before the location is selected.
        LocationManager2.clearCache();
        UserPrefs.setLocationSelected(context, locationId);
    }
}

/*
 * Runs the full start through the launcher to the home screen against the local dealer server. It
 * then fetches the main data from the app URL itself and checks the home grid. The grid must have
 * one child per HomeScreen tile of the saved location, in the same order, each showing its tile's
 * title.
 */
package com.eldevik.dealerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import dealerserver.DealerServer;

/** The start through the launcher: permissions, config and main-data download, location pick, home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class StartTest {
    @Test
    public void homeShowsTheTilesOfTheServersMainData() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            Context context = RuntimeEnvironment.getApplication();

            List<String> expected = new ArrayList<>();
            // The expected titles come from the server's current JSON, not fixed strings. Only the
            // location whose Id equals the saved location's id (compared with String.equals)
            // contributes.
            JSONArray locations = new JSONObject(fetch(ApiUrls.getAppUrl(context))).getJSONArray("Locations");
            for (int i = 0; i < locations.length(); i++) {
                JSONObject location = locations.getJSONObject(i);
                if (location.getString("Id").equals(LocationManager2.getSavedLocation(context).id)) {
                    JSONArray tiles = location.getJSONArray("HomeScreen");
                    for (int j = 0; j < tiles.length(); j++) {
                        // getString throws when a tile has no Title, so every tile of the saved
                        // location in the server data must carry one.
                        expected.add(tiles.getJSONObject(j).getString("Title"));
                    }
                }
            }

            ViewGroup grid = (ViewGroup) home.findViewById(R.id.homeScreenFragmentGridLayout);
            // Without this guard, a missing location or an empty tile list would let the loop
            // below check nothing and pass.
            assertFalse(expected.isEmpty());
            assertEquals(expected.size(), grid.getChildCount());
            for (int i = 0; i < expected.size(); i++) {
                // Each grid child is matched by position and searched across all visible texts of
                // its subtree, so a tile may show more text than its title.
                assertTrue(LauncherRun.texts(grid.getChildAt(i)).contains(expected.get(i)));
            }
        } finally {
            server.stop();
        }
    }

    private static String fetch(String url) throws Exception {
        // A plain blocking read of the whole response body, decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

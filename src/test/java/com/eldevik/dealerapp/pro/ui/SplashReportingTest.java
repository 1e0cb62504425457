/*
 * Checks the analytics and crash reporting set up from apps.xml. There must be one tracker per
 * analytics id, and screen views and events must reach every tracker. A one-character reporting
 * key must not become the Crittercism app id, and an empty id list must send nothing. A server is
 * started before each test and stopped after it. Each test first edits apps.xml on it, then either
 * runs the launcher to the home screen or builds SplashScreen directly.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.crittercism.app.Crittercism;
import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dealerserver.DealerServer;

/** The splash screen starts crash reporting and a tracker per analytics id; screens and events reach them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class SplashReportingTest {
    /**
     * The exact element the edits replace, so it has to match the server's apps.xml text character
     * for character.
     */
    private static final String IDS = "<analytics_ids>UA-00000-1</analytics_ids>";

    private final Application app = RuntimeEnvironment.getApplication();
    private DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = InfoScreens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void screenViewsAndEventsGoToATrackerPerAnalyticsIdOfTheConfig() throws Exception {
        server.editData("apps.xml", IDS, "<analytics_ids>UA-00000-1,UA-00000-2</analytics_ids>");
        Activity home = new LauncherRun(System.out).toHome();
        // The reporting key from the config becomes the Crittercism app id.
        assertEquals("hpm-crash-reports", Crittercism.getAppId());

        // Opening Flashlight through the toolkit has to leave the home button event, the Toolkit
        // screen view and the flashlight event on each of the two trackers.
        ToolScreens.openTool(home, "Flashlight");
        for (String id : new String[] {"UA-00000-1", "UA-00000-2"}) {
            List<String> hits = hits(id);
            assertTrue(hits.toString(), hits.contains("event home_screen/button_press/toolkit"));
            assertTrue(hits.contains("screenview Toolkit"));
            assertTrue(hits.contains("event toolkit/button_press/flashlight"));
        }
    }

    @Test
    public void theSplashScreenMakesTheTrackers_aOneCharacterReportingKeyIsNone() throws Exception {
        server.editData("apps.xml", IDS, "<analytics_ids>UA-54000-1,UA-54000-2</analytics_ids>");
        server.editData("apps.xml", "<reporting_key>hpm-crash-reports</reporting_key>", "<reporting_key>k</reporting_key>");
        // The cache is cleared before the splash screen is built, which then has to create
        // trackers for the edited ids.
        LocationManager2.clearCache();
        // Both permissions are granted up front, so the splash screen runs without opening a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Polls for the second id, since the trackers are created after setup returns.
        ToolScreens.waitFor(() -> GoogleAnalytics.getInstance(app).getTrackingIds().contains("UA-54000-2"));

        assertTrue(GoogleAnalytics.getInstance(app).getTrackingIds().containsAll(List.of("UA-54000-1", "UA-54000-2")));
        // With a one-character key the app id must stay something other than that key.
        assertNotEquals("k", Crittercism.getAppId());
        // The splash screen still moves on to its next activity.
        ToolScreens.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    @Test
    public void aConfigWithoutAnalyticsIdsSendsNothing() throws Exception {
        server.editData("apps.xml", IDS, "<analytics_ids></analytics_ids>");
        Activity home = new LauncherRun(System.out).toHome();
        // The count is taken once home is reached, so hits from startup do not affect the
        // comparison.
        int before = allHits().size();
        ToolScreens.openTool(home, "Flashlight");
        assertEquals(before, allHits().size());
    }

    /** The hits the tracker of that id keeps, as "type category/action/label" or "type screen". */
    private List<String> hits(String id) {
        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(app).newTracker(id).getHits()) {
            // Events become type plus category, action and label joined by slashes. Other hits
            // become type plus the &cd screen name, for example screenview Toolkit.
            hits.add(hit.get("&t") + " " + (hit.get("&t").equals("event")
                    ? hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el") : hit.get("&cd")));
        }
        return hits;
    }

    private List<String> allHits() {
        List<String> hits = new ArrayList<>();
        // Covers every tracking id the instance knows, so hits sent to any tracker are counted.
        for (String id : GoogleAnalytics.getInstance(app).getTrackingIds()) {
            hits.addAll(hits(id));
        }
        return hits;
    }
}

/*
 * Tests LocationSelectorActivity, reached from the side menu's Change Location row and from a
 * CHANGE_LOCATION tile. Tapping a location saves it as the current one, starts the tab host with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the selector. Online, the location's background image and a
 * blurred copy are written to app files. The new home then shows that location's tiles, title and
 * toolbar colour. Offline the choice is still saved but no background file is written. Tests poll
 * for the started intent before reading what was saved.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import dealerserver.DealerServer;

/** Choosing a dealer location, from the side menu and from the CHANGE_LOCATION tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class LocationSelectorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedLocationIsSavedWithItsBlurredBackground_andHomeOpensForIt() throws Exception {
        // The server supplies the second location's data and background image; the finally block
        // stops it.
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs home = HomeScreens.home();
            // Home starts on location 1.
            assertEquals("1", LocationManager2.getSavedLocation(app).id);
            HomeScreens.tapBottomBar(home, "More");
            HomeScreens.tapMenuRow(home, "EXTRAS");
            // The route through the side menu: More, then EXTRAS, then Change Location.
            HomeScreens.tapMenuRow(home, "Change Location");

            LocationSelectorActivity selector = Robolectric.buildActivity(LocationSelectorActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ListView list = (ListView) selector.findViewById(R.id.listViewLoc);
            // Each row gives its name and then its address, so four texts mean two locations.
            assertEquals(List.of("Harbor Point Northside", "120 Lantern Way, Bayview, CA 90001",
                    "Harbor Point Southside", "88 Quarry Road, Bayview, CA 90002"), LauncherRun.texts(list));
            // Position 1 is the second location.
            list.performItemClick(list.getChildAt(1), 1, 1);
            // The tab host starts only after the tap is handled in the background, so the test
            // polls until an intent appears.
            ToolScreens.waitFor(() -> shadowOf(selector).peekNextStartedActivity() != null);

            Intent next = shadowOf(selector).getNextStartedActivity();
            assertEquals(ActionBarTabs.class.getName(), next.getComponent().getClassName());
            // CLEAR_TOP makes the new home clear any activities above an existing tab host rather
            // than stacking another one on top.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(selector.isFinishing());
            assertEquals("2", LocationManager2.getSavedLocation(app).id);
            // UserPrefs now holds the address value recorded for location 2.
            assertEquals("HPS", UserPrefs.getLocationAddress(app));
            // Both images are written under names carrying the new location's id.
            assertTrue(app.getFileStreamPath("Background2.png").length() > 0);
            assertTrue(app.getFileStreamPath("blurredBackground2.png").length() > 0);

            ActionBarTabs south = Robolectric.buildActivity(ActionBarTabs.class, next).setup().get();
            ViewGroup grid = (ViewGroup) south.findViewById(R.id.homeScreenFragmentGridLayout);
            // Tiles load asynchronously; nine children signal the grid is built.
            ToolScreens.waitFor(() -> grid.getChildCount() == 9);
            assertEquals("Harbor Point Motors", south.getSupportActionBar().getTitle());
            assertEquals(Color.parseColor("#2E8B57"), ((ColorDrawable) south.findViewById(R.id.toolbar).getBackground()).getColor());
            List<String> tiles = LauncherRun.texts(grid);
            // Location 2's tile set includes Change Location and lacks Text Us; the list is the
            // message if the first check fails.
            assertTrue(tiles.toString(), tiles.contains("Change Location"));
            assertFalse(tiles.contains("Text Us"));

            // The Change Location tile opens the selector again.
            Intent again = ToolScreens.tapHomeTile(south, "Change Location");
            assertEquals(LocationSelectorActivity.class.getName(), again.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineTheChoiceIsSavedAndHomeOpensWithoutDownloading() throws Exception {
        // Bundled data only; no server runs.
        ToolScreens.installBundledData(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LocationSelectorActivity selector = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
        ListView list = (ListView) selector.findViewById(R.id.listViewLoc);
        list.performItemClick(list.getChildAt(1), 1, 1);
        ToolScreens.waitFor(() -> shadowOf(selector).peekNextStartedActivity() != null);

        assertEquals(ActionBarTabs.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", LocationManager2.getSavedLocation(app).id);
        // Offline, no background is downloaded, so the file never appears.
        assertFalse(app.getFileStreamPath("Background2.png").exists());
    }
}

/*
 * Checks the toolkit tab's grid with the server running. The test opens the tab, waits until the
 * grid has six tiles and the background image has a drawable, compares the tile titles in order,
 * then taps tiles to see which activity each starts. The first test uses the location the tab
 * opens with. The second installs the bundled data, switches to location 2, which has no toolkit
 * items of its own, and expects the default set.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import dealerserver.DealerServer;

/** The toolkit grid, the location's items or the default ones, over the blended background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ToolkitFragmentTest {
    @Test
    public void theLocationsItemsDispatchTheirActions_overTheBlendedBackground() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.TOOLKIT);
            ViewGroup grid = (ViewGroup) tabs.findViewById(R.id.toolKitGridView);
            ImageView background = (ImageView) tabs.findViewById(R.id.dashBoardBgLayout);
            // The grid and the background fill separately in the background, so the wait needs
            // both: six tiles and a drawable.
            ToolScreens.waitFor(() -> grid.getChildCount() == 6 && background.getDrawable() != null);
            assertEquals(List.of("Payment Calculator", "Parking Assistant", "Flashlight", "Roadside Help", "Harbor Rewards", "Settings"),
                    LauncherRun.texts(grid));
            assertNotNull(background.getDrawable());

            // Index 2 is Flashlight in the list above. Each click is followed by idle so that the
            // started activity is recorded before it is read.
            grid.getChildAt(2).performClick();
            ToolScreens.idle();
            assertEquals(FlashlightActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
            grid.getChildAt(3).performClick();
            ToolScreens.idle();
            assertEquals(RoadsideAssistanceActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLocationWithoutItemsGetsTheDefaultOnes() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // installBundledData selects location 1 and loads it. Location 2 is chosen afterwards
            // and the location cache cleared again, so the tab reads location 2 instead of the
            // location 1 already loaded.
            ToolScreens.installBundledData(RuntimeEnvironment.getApplication());
            UserPrefs.setLocationSelected(RuntimeEnvironment.getApplication(), 2);
            LocationManager2.clearCache();
            ActionBarTabs tabs = InfoScreens.openTab(TileType.TOOLKIT, false);
            ViewGroup grid = (ViewGroup) tabs.findViewById(R.id.toolKitGridView);
            ImageView background = (ImageView) tabs.findViewById(R.id.dashBoardBgLayout);
            ToolScreens.waitFor(() -> grid.getChildCount() == 6 && background.getDrawable() != null);
            assertEquals(List.of("Loan Calculators", "Parking Assistant", "Flashlight", "Roadside Assistance", "Local Gas Prices", "Settings"),
                    LauncherRun.texts(grid));
            assertNotNull(background.getDrawable());
            // Loan Calculators, the first default tile, opens LoanCalculatorActivity.
            grid.getChildAt(0).performClick();
            ToolScreens.idle();
            assertEquals(LoanCalculatorActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}

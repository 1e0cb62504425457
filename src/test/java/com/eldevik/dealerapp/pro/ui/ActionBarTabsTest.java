/*
 * Checks the home screen, ActionBarTabs: tile sizes, colours and images from the main data, the
 * bottom bar's labels and the tabs they open, toolbar items, and Back walking the tab history
 * until the activity finishes. It also checks ShowNavBarInHomeScreen hiding the bar only on the
 * home tab, and the initialFragment extra choosing the first tab, with unknown values falling back
 * to home. The first test runs against InfoScreens' server; the second writes edited bundled data
 * and builds activities through open, which makes the BeaconService bind succeed.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryRig;
import com.eldevik.dealerapp.pro.ui.mygarage.MyGarageFragment;
import com.estimote.sdk.service.BeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.List;

import dealerserver.DealerServer;

/** The home screen's tiles, bottom bar, toolbar items and the Back walk through the tab history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ActionBarTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tilesAndBarFollowTheMainData_toolbarItemsWork_backWalksTheTabs() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs home = HomeScreens.home();
            ViewGroup grid = (ViewGroup) home.findViewById(R.id.homeScreenFragmentGridLayout);
            View welcome = HomeScreens.find(grid, "Welcome to Harbor Point");
            View news = HomeScreens.find(grid, "Dealer News");
            ImageView newsIcon = (ImageView) news.findViewById(R.id.homeScreenTile1x1Icon);
            ImageView welcomeImage = (ImageView) welcome.findViewById(R.id.homeScreenTile2x1Background);
            // Tile images arrive after layout, so the test waits until both the 1x1 icon and the
            // 2x1 background have drawables.
            ToolScreens.waitFor(() -> newsIcon.getDrawable() != null && welcomeImage.getDrawable() != null);
            // A 2x1 tile is exactly twice the width of a 1x1 tile and the same height.
            assertEquals(2 * news.getLayoutParams().width, welcome.getLayoutParams().width);
            assertEquals(news.getLayoutParams().height, welcome.getLayoutParams().height);
            // The 1x1 tile's background is a plain ColorDrawable of #8AB63B.
            assertEquals(Color.parseColor("#8AB63B"),
                    ((ColorDrawable) ((ImageView) news.findViewById(R.id.homeScreenTile1x1Background)).getDrawable()).getColor());
            assertTrue(newsIcon.getDrawable() != null && welcomeImage.getDrawable() != null);
            // The 2x1 tile shows its picture as the background and leaves its icon view empty.
            assertNull(((ImageView) welcome.findViewById(R.id.homeScreenTile2x1Icon)).getDrawable());

            View bar = home.findViewById(R.id.NavigationBar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // The bar lists exactly these five labels, in this order.
            assertEquals(List.of("Home", "Messages", "Inventory", "Garage", "More"), LauncherRun.texts(bar));
            HomeScreens.tapBottomBar(home, "Messages");
            assertTrue(home.currentFragment instanceof PushMessageListFragment);
            assertEquals("Messages", home.getSupportActionBar().getTitle());
            HomeScreens.tapBottomBar(home, "Garage");
            assertTrue(home.currentFragment instanceof MyGarageFragment);
            assertEquals("My Garage", home.getSupportActionBar().getTitle());

            Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
            // The notifications item is hidden on this screen.
            assertFalse(toolbar.getMenu().findItem(R.id.action_vdo_notifications).isVisible());
            toolbar.getMenu().performIdentifierAction(R.id.action_contact_us, 0);
            ToolScreens.idle();
            assertTrue(home.currentFragment instanceof ContactUsFragment);

            // History is Home, Messages, My Garage, Contact Us. One Back returns to My Garage, two
            // more reach Home and restore the dealer title, and Back on Home finishes the
            // activity.
            home.onBackPressed();
            ToolScreens.idle();
            assertTrue(home.currentFragment instanceof MyGarageFragment);
            home.onBackPressed();
            home.onBackPressed();
            ToolScreens.idle();
            assertTrue(home.currentFragment instanceof HomeScreenFragment);
            assertEquals("Harbor Point Motors", home.getSupportActionBar().getTitle());
            assertFalse(home.isFinishing());
            home.onBackPressed();
            assertTrue(home.isFinishing());
            InventoryRig.settle(); // the screens' downloads end with this test
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBarHiddenOnHomeShowsOnOtherTabs_aTabWithoutMenuItemOrAnUnknownOneStillOpens() throws Exception {
        // Starts from the bundled data with ShowNavBarInHomeScreen switched to "false" in the
        // saved MainData.json.
        ToolScreens.installBundledData(app);
        String mainData = new String(app.openFileInput("MainData.json").readAllBytes(), "UTF-8");
        BitmapLoader.saveXml(app, new ByteArrayInputStream(mainData
                .replace("\"ShowNavBarInHomeScreen\": \"true\"", "\"ShowNavBarInHomeScreen\": \"false\"").getBytes("UTF-8")), "MainData.json");
        ActionBarTabs tabs = open(new Intent(app, ActionBarTabs.class));
        View bar = tabs.findViewById(R.id.NavigationBar);
        assertTrue(tabs.currentFragment instanceof HomeScreenFragment);
        // The flag hides the bar only on the home tab; moving to the toolkit tab shows it again.
        assertEquals(View.GONE, bar.getVisibility());
        tabs.navigateTo(TileType.TOOLKIT);
        ToolScreens.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // initialFragment "about_us" opens About Us first, with its own toolbar title.
        ActionBarTabs about = open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "about_us"));
        assertTrue(about.currentFragment instanceof AboutUsActivity);
        assertEquals("About Us", about.getSupportActionBar().getTitle());
        // Back from Contact Us returns to About Us, so the history starts at the initial tab and
        // not at Home.
        about.navigateTo(TileType.CONTACT_US);
        about.onBackPressed();
        ToolScreens.idle();
        assertTrue(about.currentFragment instanceof AboutUsActivity);
        assertEquals("About Us", about.getSupportActionBar().getTitle());
        // An initialFragment value that names no tab opens the home tab.
        ActionBarTabs unknown = open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "hovercraft"));
        assertTrue(unknown.currentFragment instanceof HomeScreenFragment);
    }

    /**
     * Makes BeaconService binds receive the binder of a Robolectric-built service, builds the
     * activity from the intent, and idles so its first tab has loaded before the caller checks it.
     */
    private static ActionBarTabs open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class, intent).setup().get();
        ToolScreens.idle();
        return tabs;
    }
}

/*
 * Drives the phone launcher to its home screen and checks where each kind of action ends up: every
 * tile type sent through ActionDispatcher.handleAction, plus a toolkit cell, bottom bar items and
 * rows of the grouped More menu. Three tests run against a local DealerServer on port 8089 and
 * stop it in finally, so the port is free for the next test. The third instead writes edited
 * bundled data into the app's files and builds ActionBarTabs itself. The landing helper turns the
 * result of one dispatch into a single string by checking, in order, the next started activity,
 * then a newly shown dialog, then the current tab.
 */
package com.eldevik.dealerapp.pro.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.ui.AboutUsActivity;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.FlashlightActivity;
import com.eldevik.dealerapp.pro.ui.HomeScreens;
import com.eldevik.dealerapp.pro.ui.LinksFragment;
import com.eldevik.dealerapp.pro.ui.LocationSelectorActivity;
import com.eldevik.dealerapp.pro.ui.MailActivity;
import com.eldevik.dealerapp.pro.ui.MenuFragment;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.ui.ToolkitFragment;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryFragment;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryRig;
import com.eldevik.dealerapp.pro.ui.mailforms.CustomFormFragment;
import com.estimote.sdk.service.BeaconService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import dealerserver.DealerServer;

/** Every tile type, dispatched from the home screen, lands on its tab, screen, dialog or intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ActionDispatcherTest {
    /**
     * The Robolectric application whose shadows set telephony, permissions, file contents and
     * service binding for these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyTileTypeLandsWhereItBelongs() throws Exception {
        // Port 8089 matches the address given to the URL tile below, so that page is served
        // locally.
        DealerServer server = DealerServer.start(8089);
        try {
            // Any screens the first run starts are drained here, so the first landing call sees
            // only what the first dispatch started.
            ActionBarTabs home = (ActionBarTabs) new LauncherRun(System.out).toHome();
            while (shadowOf(home).getNextStartedActivity() != null) {
                // the first run's welcome screen
            }
            // Telephony is on and fine location is granted, so no tile stops on a location
            // request. CALL_PHONE is left ungranted, which is why the dial tile's expected landing
            // is a permission request.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

            // Every tile type gets exactly one landing string, and the EnumMap keeps keys in enum
            // order, so a failed comparison prints both maps in the same order.
            Map<TileType, String> landed = new EnumMap<>(TileType.class);
            for (TileType type : TileType.values()) {
                // The dialog showing before this tap is remembered, so landing does not report an
                // earlier tile's dialog a second time.
                Dialog before = ShadowDialog.getLatestDialog();
                // The URL tile gets the locally served page and CUSTOM_FORM gets "5". Every other
                // type gets "555-0100", which is what the text-message landing "sms:555-0100"
                // comes from; all types share the last argument "toolkit".
                ActionDispatcher.handleAction(home, type, type == TileType.URL ? "http://127.0.0.1:8089/pages/about.html"
                        : type == TileType.CUSTOM_FORM ? "5" : "555-0100", "toolkit");
                InventoryRig.settle(); // the screen has loaded before the next tap
                // landing takes the next started activity off the queue and dismisses any new
                // dialog, so each round starts with nothing left over from the tile before.
                landed.put(type, landing(home, before));
            }

            // Each row's first string is a landing and the rest are tile type names that must land
            // there; for example, both DEALER_NEWS and MANUFACTURER_NEWS map to "tab
            // RssFeedFragment".
            Map<TileType, String> expected = new EnumMap<>(TileType.class);
            // Built as the action, a space and the data string, the same form landing uses for a
            // started intent with no component.
            String market = Intent.ACTION_VIEW + " market://details?id=" + app.getString(R.string.bundle_id);
            String[][] lands = {
                    {"tab HomeScreenFragment", "IMAGE_ONLY", "HOMESCREEN"}, {"tab InventoryFragment", "INVENTORY"},
                    {"tab PushMessageListFragment", "POSTBOARD"}, {"tab ToolkitFragment", "TOOLKIT"},
                    {"tab RssFeedFragment", "DEALER_NEWS", "MANUFACTURER_NEWS"}, {"tab LinksFragment", "LINKS"},
                    {"tab AboutUsActivity", "ABOUT_US"}, {"tab SettingsFragment", "SETTINGS", "EXPRESS_DROP_OFF"},
                    {"tab MyGarageFragment", "MY_GARAGE"}, {"tab ContactUsFragment", "CONTACT_US", "HEADER"},
                    {"tab StaffDirectoryFragment", "STAFF_DIRECTORY"}, {"tab MenuFragment", "MENU"},
                    {"dialog Profile Required", "CUSTOM_FORM"}, // the form tab asks for a profile first
                    {"dialog Please choose your bank", "BANKS"}, {"dialog Lookup VIN", "INVENTORY_VIN_SCANNER"},
                    {"screen ScheduleServiceGuideStep1", "SCHEDULE_SERVICE"}, {"screen IdentityActivity", "WELCOME_TILE"},
                    {"screen WebViewActivity http://127.0.0.1:8089/pages/about.html", "URL"},
                    {"screen WebViewActivity http://", "LOCAL_GAS_PRICES", "KBB"},
                    {"screen LocationSelectorActivity", "CHANGE_LOCATION"}, {"screen RoadsideAssistanceActivity", "ROADSIDE"},
                    {"screen ParkingAssistantActivity", "PARKING_ASSISTANT"}, {"screen FlashlightActivity", "FLASHLIGHT"},
                    {"screen LoanCalculatorActivity", "LOAN_CALCULATORS"}, {"screen NCompassTracActivity", "REWARDS_POINTS"},
                    {"screen PrivacyPolicyActivity", "PRIVACY_POLICY"}, {"screen ServicePackagesYMMActivity", "PACKAGES"},
                    {"screen MailActivity express_pickup", "EXPRESS_PICKUP"}, {"screen MailActivity credit_form", "CREDIT_FORM"},
                    {"screen MailActivity referral_form", "REFERRAL_FORM"}, {"screen MailActivity simple_credit_form", "SIMPLE_CREDIT_FORM"},
                    {"permission " + Manifest.permission.CALL_PHONE, "DIAL_PHONE_NUMBER"}, {market, "UPDATE"},
                    {Intent.ACTION_VIEW + " sms:555-0100", "TEXT_MESSAGE"}};
            // Index 0 is the landing itself, so mapping starts at 1.
            for (String[] land : lands) {
                for (int i = 1; i < land.length; i++) {
                    // valueOf throws if a name in the table is not a tile type, so a typo fails
                    // the test instead of being skipped.
                    expected.put(TileType.valueOf(land[i]), land[0]);
                }
            }
            // landed holds every enum value, so a tile type missing from the table also fails this
            // comparison.
            assertEquals(expected, landed);
            // Once every tile has been dispatched, the current tab is the custom form one, even
            // though its tile landed on the Profile Required dialog.
            assertTrue(home.currentFragment instanceof CustomFormFragment);
        } finally {
            // The server is stopped even when an assertion fails, so later tests can start their
            // own on the same port.
            server.stop();
        }
    }

    /**
     * A toolkit cell, bottom bar items and menu rows all dispatch. The More menu opens one group
     * at a time: opening OWNER'S RESOURCES shows Payment Calculator and hides Schedule Service,
     * and opening EXTRAS then folds OWNER'S RESOURCES away again.
     */
    @Test
    public void aTileABarItemAMenuRowAndAToolkitCellDispatch_theMenuKeepsOneGroupOpen() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ActionBarTabs home = HomeScreens.home();
            // Opening the Flashlight cell both starts FlashlightActivity and leaves the toolkit as
            // the current tab.
            assertEquals(FlashlightActivity.class.getName(), ToolScreens.openTool(home, "Flashlight").getComponent().getClassName());
            assertTrue(home.currentFragment instanceof ToolkitFragment);

            HomeScreens.tapBottomBar(home, "Inventory");
            assertTrue(home.currentFragment instanceof InventoryFragment);

            HomeScreens.tapBottomBar(home, "More");
            assertTrue(home.currentFragment instanceof MenuFragment);
            // With no group open, the group headers are listed but the rows inside them are not.
            assertTrue(HomeScreens.menuRows(home).containsAll(List.of("Harbor Point Motors", "Schedule Service", "OWNER'S RESOURCES", "EXTRAS")));
            assertFalse(HomeScreens.menuRows(home).contains("Payment Calculator"));
            HomeScreens.tapMenuRow(home, "OWNER'S RESOURCES");
            assertTrue(HomeScreens.menuRows(home).contains("Payment Calculator"));
            assertFalse(HomeScreens.menuRows(home).contains("Schedule Service"));
            // A form row starts MailActivity, with the form kind in typeOfMessage and the row's
            // title in actionBarTitle.
            HomeScreens.tapMenuRow(home, "Credit Application");
            Intent form = shadowOf(home).getNextStartedActivity();
            assertEquals(MailActivity.class.getName(), form.getComponent().getClassName());
            assertEquals("credit_form", form.getStringExtra("typeOfMessage"));
            assertEquals("Credit Application", form.getStringExtra("actionBarTitle"));
            HomeScreens.tapMenuRow(home, "EXTRAS");
            // The exact list shows that only EXTRAS is open, with its four rows after it, and that
            // the rows of OWNER'S RESOURCES are gone.
            assertEquals(List.of("Harbor Point Motors", "Service you can set your watch by", "OWNER'S RESOURCES", "EXTRAS",
                    "Links", "Change Location", "Settings", "Privacy Policy"), HomeScreens.menuRows(home));
            HomeScreens.tapMenuRow(home, "Links");
            assertTrue(home.currentFragment instanceof LinksFragment);
        } finally {
            server.stop();
        }
    }

    /**
     * Rewrites the bundled apps.xml so the settings cell has the unknown type "hovercraft" and an
     * empty title, and removes Menu from the first location in MainData.json. The unknown cell
     * then shows as Update Required and opens the market page, and the More menu falls back to a
     * default list.
     */
    @Test
    public void anUnknownToolkitTypeIsTheUpdateRequiredCell_aLocationWithoutMenuGetsTheDefaultOne() throws Exception {
        ToolScreens.installBundledData(app);
        String config = new String(app.openFileInput("apps.xml").readAllBytes(), "UTF-8");
        BitmapLoader.saveXml(app, new ByteArrayInputStream(config.replace("<type>settings</type>", "<type>hovercraft</type>")
                .replace("<title>Settings</title>", "<title></title>").getBytes("UTF-8")), "apps.xml");
        JSONObject mainData = new JSONObject(new String(app.openFileInput("MainData.json").readAllBytes(), "UTF-8"));
        mainData.getJSONArray("Locations").getJSONObject(0).remove("Menu");
        BitmapLoader.saveXml(app, new ByteArrayInputStream(mainData.toString().getBytes("UTF-8")), "MainData.json");
        // Cleared so the location data is read again from the edited MainData.json rather than
        // from an earlier load.
        LocationManager2.clearCache();
        // Binding to BeaconService returns the binder of a Robolectric-built service, so the bind
        // made during activity setup connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class, new Intent(app, ActionBarTabs.class)
                .putExtra("initialFragment", "toolkit")).setup().get();
        ViewGroup grid = (ViewGroup) tabs.findViewById(R.id.toolKitGridView);
        // Waits until all six toolkit cells are in the grid, so the Update Required cell can be
        // found.
        ToolScreens.waitFor(() -> grid.getChildCount() == 6);
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the first run's welcome screen
        }
        HomeScreens.find(grid, "Update Required").performClick();
        ToolScreens.idle();
        assertEquals("market://details?id=" + app.getString(R.string.bundle_id), shadowOf(tabs).getNextStartedActivity().getDataString());

        // The location has no Menu of its own, so this is the default menu: Home, Showroom, My
        // Garage, Messages and Toolkit, then the two group headers.
        tabs.navigateTo(TileType.MENU);
        ToolScreens.idle();
        assertEquals(List.of("Harbor Point Motors", "Service you can set your watch by", "Home", "Showroom", "My Garage",
                "Messages", "Toolkit", "OWNER'S RESOURCES", "EXTRAS"), HomeScreens.menuRows(tabs));
        HomeScreens.tapMenuRow(tabs, "EXTRAS");
        // Unlike the server's menu in the test above, the default EXTRAS group has About Us and no
        // Links.
        assertEquals(List.of("Harbor Point Motors", "Service you can set your watch by", "OWNER'S RESOURCES", "EXTRAS",
                "Change Location", "About Us", "Settings", "Privacy Policy"), HomeScreens.menuRows(tabs));
        HomeScreens.tapMenuRow(tabs, "Change Location");
        assertEquals(LocationSelectorActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        HomeScreens.tapMenuRow(tabs, "About Us");
        assertTrue(tabs.currentFragment instanceof AboutUsActivity);
    }

    /**
     * A menu whose data starts with a header keeps that header as a closed group, and a "tel:" url
     * row inside it asks to call the same number on every tap.
     */
    @Test
    public void aMenuOpeningWithAHeaderKeepsItAsAGroup_aTelRowDialsTheSameNumberEveryTap() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            // Inserts a SHORTCUTS header and a "Call Us" row with Url "tel:555-0100" in front of
            // the menu's first homescreen entry in the served app.json.
            server.editData("app.json", "\"Menu\": [\n    {\n     \"Type\": \"homescreen\"", "\"Menu\": [\n"
                    + "    {\"Type\": \"header\", \"Title\": \"SHORTCUTS\", \"Url\": \"\", \"TutorialText\": \"\"},\n"
                    + "    {\"Type\": \"url\", \"Title\": \"Call Us\", \"Url\": \"tel:555-0100\", \"TutorialText\": \"\"},\n"
                    + "    {\n     \"Type\": \"homescreen\"");
            ActionBarTabs home = HomeScreens.home();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            // Here CALL_PHONE is granted, so the tel row reaches the confirmation dialog and not a
            // permission request.
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            HomeScreens.tapBottomBar(home, "More");
            // The header's rows stay hidden until it is opened.
            assertFalse(HomeScreens.menuRows(home).contains("Call Us"));
            HomeScreens.tapMenuRow(home, "SHORTCUTS");
            assertTrue(HomeScreens.menuRows(home).containsAll(List.of("Call Us", "Home")));
            // Two taps check that the second tap asks about the same number, "555-0100", and not a
            // changed one.
            for (int tap = 0; tap < 2; tap++) {
                HomeScreens.tapMenuRow(home, "Call Us");
                assertEquals("Would you like to call \n555-0100",
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                // Closing the dialog ends each round with nothing open before the next tap.
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            }
        } finally {
            server.stop();
        }
    }

    /** Where the last action went: a started screen or intent, a new dialog (dismissed again), else the tab shown. */
    private static String landing(ActionBarTabs home, Dialog before) {
        // A permission request is checked first and reports the first name asked for, for example
        // "permission android.permission.CALL_PHONE".
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            return "permission " + started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0];
        }
        // A screen is named by its simple class name, followed by its typeOfMessage extra or else
        // its url extra; for example, MailActivity with credit_form gives "screen MailActivity
        // credit_form".
        if (started != null && started.getComponent() != null) {
            String name = started.getComponent().getClassName();
            String detail = started.hasExtra("typeOfMessage") ? " " + started.getStringExtra("typeOfMessage")
                    : started.hasExtra("url") ? " " + started.getStringExtra("url") : "";
            return "screen " + name.substring(name.lastIndexOf('.') + 1) + detail;
        }
        // An intent with no component is reported as action and data, for example
        // "android.intent.action.VIEW sms:555-0100".
        if (started != null) {
            return started.getAction() + " " + started.getDataString();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is a different object from the one showing before the tap, and is
        // still showing, counts. It is dismissed and named by the first text in its window.
        if (dialog != null && dialog != before && dialog.isShowing()) {
            dialog.dismiss();
            return "dialog " + LauncherRun.texts(dialog.getWindow().getDecorView()).get(0);
        }
        // With nothing started and no new dialog, the action only switched tabs, so the current
        // fragment's simple class name is the landing.
        assertNotNull(home.currentFragment);
        return "tab " + home.currentFragment.getClass().getSimpleName();
    }
}

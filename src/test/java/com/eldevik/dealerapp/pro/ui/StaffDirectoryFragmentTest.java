/*
 * Checks the staff directory tab against a running DealerServer. Each test starts the server and
 * opens the tab through InfoScreens. It then waits with ToolScreens.waitFor until the list view is
 * shown and has rows, and reads the row texts through LauncherRun.texts. The first test runs with
 * no customer id and checks the department order and which contact buttons a row shows. The second
 * sets customer 555, toggles Jules Tamsin's star and follows the favourite through both the server
 * and the list. Every test stops the server in a finally block, so it is stopped even when an
 * assertion fails.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import dealerserver.DealerServer;

/** The staff directory (departments, buttons where there is something to reach, favourites, 24-hour copy). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class StaffDirectoryFragmentTest {
    /**
     * The application context the second test uses for the customer id and the bundled dealer
     * data.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutACustomerTheStaffIsListedByDepartment_buttonsOnlyWhereANumberOrAddressExists() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.STAFF_DIRECTORY);
            ViewGroup list = (ViewGroup) tabs.findViewById(R.id.StaffDirectoryListView);
            // Rows load in the background, so the assertions wait until the list is both visible
            // and non-empty.
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            List<String> texts = LauncherRun.texts(list);
            assertEquals("Sales", texts.get(0));
            // The Service heading comes after Jules Tamsin, so Jules sits in a department listed
            // before Service.
            assertTrue(texts.indexOf("Service") > texts.indexOf("Jules Tamsin"));
            // No customer id is set in this test, so no My Team section is listed.
            assertFalse(texts.contains("My Team"));
            View priya = row(list, "Priya Lindqvist");
            // Priya's row hides the text button and the star but keeps the call button, so each
            // button is decided row by row.
            assertEquals(View.GONE, priya.findViewById(R.id.StaffDirectoryTextLayout).getVisibility());
            assertEquals(View.VISIBLE, priya.findViewById(R.id.StaffDirectoryCallLayout).getVisibility());
            assertEquals(View.GONE, priya.findViewById(R.id.StaffDirectoryFavoriteLayout).getVisibility());

            // Tapping Jules's text button starts an activity whose data is an sms: URI carrying
            // his number.
            row(list, "Jules Tamsin").findViewById(R.id.StaffDirectoryTextLayout).performClick();
            assertEquals("sms:555-0151", shadowOf(tabs).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theStarPostsAndDeletesTheFavourite_theCopyLastsUntilRefresh() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            // Favourites belong to a customer; 555 is also the id the server is asked about below.
            UserPrefs.setCustomerId(app, "555");
            ActionBarTabs tabs = InfoScreens.openTab(TileType.STAFF_DIRECTORY, false);
            ViewGroup list = (ViewGroup) tabs.findViewById(R.id.StaffDirectoryListView);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);

            row(list, "Jules Tamsin").findViewById(R.id.StaffDirectoryFavoriteLayout).performClick();
            // The star's post runs in the background, so the server is only checked once My Team
            // has appeared in the list.
            ToolScreens.waitFor(() -> LauncherRun.texts(list).contains("My Team"));
            assertEquals(List.of("202"), server.getFavouriteStaff("555"));
            List<String> texts = LauncherRun.texts(list);
            // The favourite is listed under a My Team heading at the very top, above the
            // departments.
            assertEquals(List.of("My Team", "Jules Tamsin"), texts.subList(0, 2));

            // A second tap on the same star removes the favourite: the list is shown again without
            // My Team, and the server's list for 555 is empty.
            row(list, "Jules Tamsin").findViewById(R.id.StaffDirectoryFavoriteLayout).performClick();
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && !LauncherRun.texts(list).contains("My Team"));
            assertTrue(server.getFavouriteStaff("555").isEmpty());

            // favourites made elsewhere show only once the copy is downloaded again
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/customers/555/staff?members=203").openConnection();
            // This POST goes straight to the server, not through the app, so member 203 becomes a
            // favourite of 555 that the app's downloaded copy does not know yet.
            post.setRequestMethod("POST");
            assertEquals(200, post.getResponseCode());
            tabs.navigateTo(TileType.STAFF_DIRECTORY);
            // The condition never holds, so this runs all 500 looper rounds (about 10 s). That
            // gives any background load time to finish before the check that My Team is still
            // absent.
            ToolScreens.waitFor(() -> false);
            ViewGroup again = (ViewGroup) tabs.findViewById(R.id.StaffDirectoryListView);
            assertFalse(LauncherRun.texts(again).contains("My Team"));
            // The refresh is driven by handing the fragment in content_frame a menu item with the
            // menu_refresh id, as a tap on that item would.
            Fragment fragment = tabs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
            ToolScreens.waitFor(() -> LauncherRun.texts(again).contains("My Team"));
            // After the refresh, Robin Halvard, the member posted as 203, heads My Team.
            assertEquals(List.of("My Team", "Robin Halvard"), LauncherRun.texts(again).subList(0, 2));
        } finally {
            server.stop();
        }
    }

    /**
     * Scans only the direct children of the list and returns the first whose texts hold the name
     * as a whole string. Otherwise it fails the test with every text of the list, so the failure
     * shows what was there.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LauncherRun.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not among " + LauncherRun.texts(list));
    }
}

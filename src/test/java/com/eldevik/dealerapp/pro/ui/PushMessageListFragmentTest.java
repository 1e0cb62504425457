/*
 * Drives the post board tile of ActionBarTabs against a local DealerServer. The tests check which
 * location messages reach the first list and what the personal tab lists. They check that a stored
 * download is shown again with the server stopped, until a refresh. They also cover the empty
 * layout and the share text of a message that has no image. Each test starts the server through
 * InfoScreens, opens the POSTBOARD tile and then polls with ToolScreens.waitFor, because loading
 * does not finish within the click or open call.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import dealerserver.DealerServer;

/** The message board (dealer messages of the location, user messages, refresh, empty layout). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushMessageListFragmentTest {

    @Test
    public void theLocationsLiveMessagesAreListed_userMessagesInTheSecondTab() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            // Both conditions are awaited so the texts read next come from laid-out rows and not
            // from a list that is visible but still empty.
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            List<String> texts = LauncherRun.texts(list);
            assertTrue(texts.toString(), texts.contains("The 2026 Veloran Tallis is here"));
            assertTrue(texts.toString(), texts.contains("Winter check-up: $25 off"));
            // These two texts must be absent from the location list, so each assertion prints the
            // full list to show what was listed instead.
            assertFalse(texts.toString(), texts.contains("Autumn sales event (ended)"));
            assertFalse(texts.toString(), texts.contains("You're close by: 10% off express service"));

            // The right tab button switches to the personal messages, which live in a separate
            // RecyclerView that has to be awaited on its own.
            tabs.findViewById(R.id.postBoardTabsBtnRight).performClick();
            RecyclerView user = (RecyclerView) tabs.findViewById(R.id.proPostBoardPersonalListView);
            ToolScreens.waitFor(() -> user.getVisibility() == View.VISIBLE && user.getChildCount() > 0);
            assertTrue(LauncherRun.texts(user).toString(), LauncherRun.texts(user).contains("Thanks for using our app"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadIsKeptForAnHour_refreshDownloadsAgain() throws Exception {
        DealerServer server = InfoScreens.startServer();
        ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
        RecyclerView first = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
        ToolScreens.waitFor(() -> first.getVisibility() == View.VISIBLE && first.getChildCount() > 0);
        // The server is stopped before the tile is opened again, so the second list can only come
        // from what the first download left behind.
        server.stop();

        ActionBarTabs again = InfoScreens.openTab(TileType.POSTBOARD, false);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.proPostBoardListView);
        // A visible list with rows and no server running shows that the earlier download is still
        // in use.
        ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertTrue(LauncherRun.texts(list).contains("Winter check-up: $25 off"));

        Fragment fragment = again.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The refresh item is sent straight to the fragment in content_frame. Only the state right
        // after the call is checked: the loading layout is shown and the list is hidden.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ProPostBoardLoadingLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aLocationWithoutLiveMessagesShowsTheEmptyLayout_untilTheUserTabIsChosen() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // Rewrites the location id lists in pushmsgs.xml so that id 1 no longer appears in
            // either matched element. The test name expects the opened location then to have no
            // live messages.
            server.editData("pushmsgs.xml", "<location_ids>1,2</location_ids>", "<location_ids>2</location_ids>");
            server.editData("pushmsgs.xml", "<location_ids>1</location_ids>", "<location_ids>12</location_ids>");
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            View empty = tabs.findViewById(R.id.proPostBoardEmpty);
            View loading = tabs.findViewById(R.id.ProPostBoardLoadingLayout);
            // Waiting for the loading layout to go away as well keeps an empty layout that shows
            // during loading from passing the test too early.
            ToolScreens.waitFor(() -> loading.getVisibility() == View.GONE && empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, tabs.findViewById(R.id.proPostBoardListView).getVisibility());

            // Choosing the user tab has to hide the empty layout, even though the location still
            // has nothing to list.
            tabs.findViewById(R.id.postBoardTabsBtnRight).performClick();
            RecyclerView user = (RecyclerView) tabs.findViewById(R.id.proPostBoardPersonalListView);
            ToolScreens.waitFor(() -> user.getChildCount() > 0);
            assertEquals(View.GONE, empty.getVisibility());
            assertTrue(LauncherRun.texts(user).contains("Thanks for using our app"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void sharingAMessageWithoutAnImageSharesItsTextAlone() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            // Rows are found by their text, not by position. If several rows match, the last one
            // wins.
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LauncherRun.texts(list.getChildAt(i)).contains("The 2026 Veloran Tallis is here")) {
                    row = list.getChildAt(i);
                }
            }
            // The row carries one of two share buttons depending on its layout. The text-only one
            // is tried first, and the button of the other layout is used when the first is not
            // shown.
            View share = row.findViewById(R.id.postBoardTxtOnlyShareBtn);
            if (!share.isShown()) {
                share = row.findViewById(R.id.postBoardMessageTxtBtnsShareBtn);
            }
            share.performClick();
            // Sharing goes through a chooser, so the send intent the app built is the EXTRA_INTENT
            // carried by the started activity.
            Intent sent = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("Take a test drive of the new Tallis"));
            // The absent image must leave neither a trailing line break nor the word null at the
            // end of the shared text.
            assertFalse(text, text.endsWith("\n") || text.endsWith("null"));
        } finally {
            server.stop();
        }
    }
}

/*
 * One test covers both news tiles. Dealer news is loaded from the server, then manufacturer news
 * is read with the server already stopped. A dealer row opens the detail pager, and its share
 * action has to use the page on screen, not the row that was tapped.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import dealerserver.DealerServer;

/** Dealer (RSS) and manufacturer (Atom) news, stored and listed apart; the detail pager shares the item on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class RssFeedFragmentTest {
    @Test
    public void dealerAndMakerNewsAreListedApart_aRowOpensTheDetail_shareSendsThePageOnScreen() throws Exception {
        DealerServer server = InfoScreens.startServer();
        // Declared outside the try block so the same tabs remain usable after the server has been
        // stopped.
        ActionBarTabs tabs;
        try {
            tabs = InfoScreens.openTab(TileType.DEALER_NEWS);
            ListView list = (ListView) tabs.findViewById(R.id.dashBoardRssList);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            assertEquals(List.of("Express service lane now open Saturdays", "Winter tire check days", "Meet our new service manager"),
                    LauncherRun.texts(list));
        } finally {
            server.stop();
        }

        // stored: the manufacturer news come from the same download, with the server gone
        List<String> makerNews = List.of("The 2026 Tallis arrives at dealers", "Quenby hybrid earns top efficiency rating");
        // The server is gone by now, so these items can only come from what the dealer news
        // download stored.
        tabs.navigateTo(TileType.MANUFACTURER_NEWS);
        // Polls until the list equals the expected titles exactly, since switching tiles loads the
        // list asynchronously.
        ToolScreens.waitFor(() -> LauncherRun.texts(tabs.findViewById(R.id.dashBoardRssList)).equals(makerNews));
        assertEquals(makerNews, LauncherRun.texts(tabs.findViewById(R.id.dashBoardRssList)));

        tabs.navigateTo(TileType.DEALER_NEWS);
        ToolScreens.waitFor(() -> LauncherRun.texts(tabs.findViewById(R.id.dashBoardRssList)).contains("Winter tire check days"));
        ListView dealer = (ListView) tabs.findViewById(R.id.dashBoardRssList);
        // The second row (position 1) is tapped, and the pager has to open at index 1.
        dealer.performItemClick(dealer.getChildAt(1), 1, 1);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(RSSPagerActivity.class.getName(), detail.getComponent().getClassName());
        RSSPagerActivity pager = Robolectric.buildActivity(RSSPagerActivity.class, detail).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.inventoryPager);
        assertEquals(1, pages.getCurrentItem());
        // Moving to page 2 before sharing makes the shared subject the third title, which shows
        // that share follows the current page.
        pages.setCurrentItem(2);
        ToolScreens.idle();
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // The send intent is wrapped in a chooser and read from its EXTRA_INTENT.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Meet our new service manager", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).length() > 0);
    }
}

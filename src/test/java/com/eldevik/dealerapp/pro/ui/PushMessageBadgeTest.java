/*
 * Checks the count badge drawn on the message board's dashboard icon, in two phases. First a count
 * task writes a per-location count file, and the badge shows that number in the saved location's
 * theme colour. Once the board itself has loaded its messages, the badge counts the unread ones
 * and drops when one is opened. Badge state is read from the drawable's private fields by
 * reflection.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MenuIcons;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.views.CountBadgeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

import dealerserver.DealerServer;

/** The message-board badge: the downloaded per-location count, then the unread messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushMessageBadgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCountDownloadedAtStartShowsInTheLocationsColour() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            // The task writes pushMessageCount.json in the app's files directory; a non-empty file
            // marks it done.
            new PushCountDownloadTask(app).execute();
            File counts = new File(app.getFilesDir(), "pushMessageCount.json");
            ToolScreens.waitFor(() -> counts.length() > 0);
            CountBadgeDrawable badge = badge();
            assertEquals("2", field(badge, "text"));
            // The location's theme colour is a string parsed the same way, so the paint colour
            // must match it exactly.
            int colour = android.graphics.Color.parseColor(LocationManager2.getSavedLocation(app).getThemeColor());
            assertEquals(colour, ((android.graphics.Paint) field(badge, "textPaint")).getColor());
        } finally {
            server.stop();
        }
    }

    @Test
    public void onceTheMessagesAreDownloadedTheBadgeCountsTheUnreadOnes_goingDownAsOneIsRead() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            // The badge is read only after the list shows rows, when the downloaded messages have
            // replaced the earlier count.
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            assertEquals("3", field(badge(), "text"));
            list.getChildAt(0).performClick();
            Intent open = shadowOf(tabs).getNextStartedActivity();
            // Building the detail screen is enough to mark the message read; the badge is read
            // again afterward.
            Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup();
            assertEquals("2", field(badge(), "text"));
        } finally {
            server.stop();
        }
    }

    private CountBadgeDrawable badge() {
        // The badge is the layer with id ic_badge inside the icon's LayerDrawable.
        LayerDrawable icon = (LayerDrawable) MenuIcons.getDashboardIcon(app, TileType.POSTBOARD);
        return (CountBadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared on it rather than inherited; a missing name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

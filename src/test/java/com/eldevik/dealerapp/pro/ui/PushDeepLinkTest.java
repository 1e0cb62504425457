package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.estimote.sdk.service.BeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** J06: push intents and the splash screen's extras open the message, the board, the drop-off or the service guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushDeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDealerPushOpensItsMessageOverTheBoard_aUserPushOverTheUserSection() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // the board has been opened before: its messages are stored
            ActionBarTabs before = InfoScreens.openTab(TileType.POSTBOARD);
            ToolScreens.waitFor(() -> board(before).listView1.getVisibility() == View.VISIBLE);
            UserPrefs.setShowWelcomeScreen(app, false);
            ActionBarTabs tabs = open(new Intent(app, ActionBarTabs.class).setAction("OPEN_POSTBOARD")
                    .putExtra("pushMessage", message("service", "Winter check-up: $25 off")));
            assertEquals("Winter check-up: $25 off", detailOf(tabs).subject);
            PushMessageListFragment board = board(tabs);
            ToolScreens.waitFor(() -> board.listView1.getVisibility() == View.VISIBLE);
            assertTrue(LauncherRun.texts(board.listView1).contains("The 2026 Veloran Tallis is here"));
            assertEquals(View.GONE, board.listView2.getVisibility());

            ActionBarTabs user = open(new Intent(app, ActionBarTabs.class).setAction("LOAD_USER_PUSH_MESSAGE")
                    .putExtra("pushMessage", message("customer", "Thanks for using our app")));
            assertEquals("Thanks for using our app", detailOf(user).subject);
            PushMessageListFragment userBoard = board(user);
            ToolScreens.waitFor(() -> userBoard.listView2.getVisibility() == View.VISIBLE && userBoard.listView2.getChildCount() > 0);
            assertTrue(LauncherRun.texts(userBoard.listView2).contains("Thanks for using our app"));
            assertEquals(View.GONE, userBoard.listView1.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSplashScreensExtrasOpenTheDropOffTheServiceGuideOrTheBoard() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            assertEquals(VehicleDropOffActivity.class.getName(), splash(new Intent().putExtra("isVDOMessage", true)).getComponent().getClassName());
            assertEquals(ScheduleServiceGuideStep1.class.getName(), splash(new Intent().putExtra("openServiceGuide", true)).getComponent().getClassName());

            Intent board = splash(new Intent().setAction("OPEN_POSTBOARD"));
            assertEquals(ActionBarTabs.class.getName(), board.getComponent().getClassName());
            UserPrefs.setShowWelcomeScreen(app, false);
            board(open(board));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPushForAMessageThatNoLongerExistsOpensTheBoardAlone() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            UserPrefs.setShowWelcomeScreen(app, false);
            PushMessage gone = message("sales", "Gone");
            gone.messageId = "404";
            PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, new Intent(app, PushMessageDetailActivity.class)
                    .putExtra("pushMessage", gone).putExtra("RELOAD_MESSAGES", true)).setup().get();
            ToolScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Message no longer exists.", ShadowToast.getTextOfLatestToast());
            ActionBarTabs tabs = open(shadowOf(detail).getNextStartedActivity());
            board(tabs);
            assertNull(shadowOf(tabs).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    private Intent splash(Intent intent) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreen.class, intent.setClass(app, SplashScreen.class)).setup().get();
        Intent[] next = new Intent[1];
        for (int i = 0; i < 6 && next[0] == null; i++) {
            ToolScreens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        }
        assertNotNull(next[0]);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private ActionBarTabs open(Intent intent) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class, intent).setup().get();
        ToolScreens.idle();
        return tabs;
    }

    private static PushMessage detailOf(ActionBarTabs tabs) {
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PushMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getParcelableExtra("pushMessage");
    }

    private static PushMessageListFragment board(ActionBarTabs tabs) {
        assertEquals("messages", ActionBarTabs.currentTab);
        return (PushMessageListFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A message as the push notification carries it. */
    private static PushMessage message(String category, String subject) {
        PushMessage message = new PushMessage();
        message.category = category;
        message.subject = subject;
        return message;
    }
}

/*
 * Simulates push messages arriving the way Play services delivers them, as a RECEIVE broadcast
 * scoped to the app's package with the message's data as extras, then follows the notification,
 * splash screen or detail screen to where each one leads. The helpers chain together: push sends
 * the broadcast and waits for the AsyncTask pool to drain, tapped pulls the saved intent from the
 * posted notification, splash runs the splash screen and returns what it forwards to, and open
 * builds the tabs screen with a beacon service bound. Each test runs against a local DealerServer
 * that a finally block stops, so a failed assertion still frees it.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.serviceguide.GuideRig;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.estimote.sdk.service.BeaconService;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** Pushes as Play services delivers them, push intents and the splash screen's extras open the message, the board, the drop-off or the service guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushDeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDealerPushOpensItsMessageOverTheBoardOnce_aUserPushOverTheUserSection() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // a returning user who has never opened the board
            LauncherRun.returningUser(1);
            UserPrefs.setShowWelcomeScreen(app, false);
            // The push carries "501" as its id, so tapped looks up notification "501".hashCode(),
            // which is 53·961 + 48·31 + 49 = 52470.
            ActionBarTabs tabs = open(tapped(push(new Intent().putExtra("type", "service").putExtra("push_message_id", "501")
                    .putExtra("subject", "Winter check-up: $25 off").putExtra("body", "Show code WINTER25"))));
            assertEquals("Winter check-up: $25 off", detailOf(tabs).subject);
            PushMessageListFragment board = board(tabs);
            // After a dealer push only listView1 is shown, with the dealer messages, and listView2
            // stays hidden.
            ToolScreens.waitFor(() -> board.listView1.getVisibility() == View.VISIBLE);
            assertTrue(LauncherRun.texts(board.listView1).contains("The 2026 Veloran Tallis is here"));
            assertEquals(View.GONE, board.listView2.getVisibility());
            // back from the location selector (request code 1) the message is not opened again
            tabs.onActivityResult(1, Activity.RESULT_OK, null);
            ToolScreens.idle();
            // Drains every queued intent; intents without a component pass, and none may reopen
            // the detail screen.
            for (Intent next = shadowOf(tabs).getNextStartedActivity(); next != null; next = shadowOf(tabs).getNextStartedActivity()) {
                assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(PushMessageDetailActivity.class.getName()));
            }

            // This customer push has no push_message_id, so tapped looks it up under notification
            // id 0.
            ActionBarTabs user = open(tapped(push(new Intent().putExtra("type", "customer")
                    .putExtra("subject", "Thanks for using our app").putExtra("body", "Book service any time"))));
            assertEquals("Thanks for using our app", detailOf(user).subject);
            PushMessageListFragment userBoard = board(user);
            // The user list fills asynchronously, so the wait also needs at least one row before
            // its texts are read.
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
            // Each extra picks a different target: isVDOMessage the drop-off screen,
            // openServiceGuide the first guide step; only the started component is checked.
            assertEquals(VehicleDropOffActivity.class.getName(), splash(new Intent().putExtra("isVDOMessage", true)).getComponent().getClassName());
            assertEquals(ScheduleServiceGuideStep1.class.getName(), splash(new Intent().putExtra("openServiceGuide", true)).getComponent().getClassName());

            Intent board = splash(new Intent().setAction("OPEN_POSTBOARD"));
            assertEquals(ActionBarTabs.class.getName(), board.getComponent().getClassName());
            // The welcome flag is cleared before the tabs screen opens, since with it on the tabs
            // screen starts the welcome screen instead; board then asserts that the messages tab
            // is current.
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
            // The detail screen, asked by RELOAD_MESSAGES to refresh, cannot find a message with
            // this id, so it toasts and starts the tabs screen instead.
            gone.messageId = "404";
            PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, new Intent(app, PushMessageDetailActivity.class)
                    .putExtra("pushMessage", gone).putExtra("RELOAD_MESSAGES", true)).setup().get();
            ToolScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Message no longer exists.", ShadowToast.getTextOfLatestToast());
            ActionBarTabs tabs = open(shadowOf(detail).getNextStartedActivity());
            board(tabs);
            // After the board opens nothing else is queued, so the missing message is not
            // reopened.
            assertNull(shadowOf(tabs).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDropOffPushRefreshesTheScreenInFront_otherwiseNotifiesAndBadges() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            Intent booked = GuideRig.bookDropOff();
            String dropOffId = server.getDropOffIds().get(0);
            server.setDropOffStatus(dropOffId, "in_progress");
            // Every media source reports a 500 ms duration and is prepared without delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
            ActivityController<VehicleDropOffActivity> screen = GuideRig.open(booked);
            ToolScreens.waitFor(() -> screen.get().findViewById(R.id.proVehicleDropOffLoadingLayout).getVisibility() == View.GONE);
            // The count is taken after loading ends, so the push's effect can be measured as
            // exactly one new chat row.
            int shown = screen.get().chatAdapter.getItemCount();
            server.addDealerChatMessage(dropOffId, "Your wipers are in");
            push(new Intent().putExtra("type", "vdo").putExtra("subject", "My Car").putExtra("body", "Your wipers are in"));
            ToolScreens.waitFor(() -> screen.get().chatAdapter.getItemCount() > shown);
            assertEquals(shown + 1, screen.get().chatAdapter.getItemCount());
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // While the drop-off screen is in front, the push refreshes its chat and posts no
            // notification.
            assertEquals(0, notifications.size());

            // Destroying the screen leaves nothing in front, so the next push takes the
            // notify-and-badge path.
            screen.pause().stop().destroy();
            push(new Intent().putExtra("type", "vdo").putExtra("subject", "My Car").putExtra("body", "Your car is ready"));
            // The notification is looked up under the fixed id the drop-off push uses, and its
            // text must be the push's body.
            assertEquals("Your car is ready", notifications.getNotification(1337).extras.getString(Notification.EXTRA_TEXT));
            ActionBarTabs home = GuideRig.<ActionBarTabs>open(new Intent(app, ActionBarTabs.class)).get();
            Menu toolbar = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
            assertTrue(toolbar.findItem(R.id.action_vdo_notifications).isVisible());
            // Only the second push counts as unread; the first was shown in the open chat.
            assertEquals(1, UserPrefs.getUnreadVdoMessages(app));
            toolbar.performIdentifierAction(R.id.action_vdo_notifications, 0);
            assertEquals(VehicleDropOffActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            // The notification's saved intent goes through the splash screen, as a tap on it
            // would.
            Intent dropOff = splash(shadowOf(notifications.getNotification(1337).contentIntent).getSavedIntent());
            assertEquals(VehicleDropOffActivity.class.getName(), dropOff.getComponent().getClassName());
            GuideRig.open(dropOff);
            // Opening the drop-off screen clears both the unread count and the posted
            // notification.
            assertEquals(0, UserPrefs.getUnreadVdoMessages(app));
            assertEquals(0, notifications.size());
        } finally {
            server.stop();
        }
    }

    /** A push as Play services delivers it: the broadcast to the app, the message's data as extras; the tasks it starts finish. */
    private Intent push(Intent data) throws InterruptedException {
        // The broadcast is limited to the app's own package, so only its receiver gets it.
        app.sendBroadcast(data.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        // AsyncTask.THREAD_POOL_EXECUTOR is declared as a plain Executor, and the cast exposes the
        // active count and the queue; waiting for both to be empty means the tasks the receiver
        // started, and any they queued, have finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ToolScreens.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // The same intent is returned so calls chain into tapped and open.
        return data;
    }

    /** The intent that tapping the push's notification starts. */
    private Intent tapped(Intent push) {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification id is the hashCode of push_message_id, or 0 when the push has none; the
        // content intent's saved intent is what a tap would start.
        int id = push.getStringExtra("push_message_id") == null ? 0 : push.getStringExtra("push_message_id").hashCode();
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
    }

    /**
     * Runs the splash screen with the given extras and returns the intent it forwards to,
     * asserting that the splash finishes itself.
     */
    private Intent splash(Intent intent) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreen.class, intent.setClass(app, SplashScreen.class)).setup().get();
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        // Up to six wait rounds, stopping at the first started intent, since the splash may take
        // longer than one wait to forward.
        for (int i = 0; i < 6 && next[0] == null; i++) {
            ToolScreens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        }
        assertNotNull(next[0]);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /**
     * Builds the tabs screen from an intent and lets it settle before callers read what it
     * started.
     */
    private ActionBarTabs open(Intent intent) {
        // Robolectric hands this binder to any bindService call for the beacon service, so the
        // screen's bind receives a service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class, intent).setup().get();
        ToolScreens.idle();
        return tabs;
    }

    private static PushMessage detailOf(ActionBarTabs tabs) {
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        // The next queued intent must be the detail screen; its message comes back as the
        // "pushMessage" parcelable.
        assertEquals(PushMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getParcelableExtra("pushMessage");
    }

    private static PushMessageListFragment board(ActionBarTabs tabs) {
        // currentTab is static on ActionBarTabs, so it reflects whichever tabs screen set it last.
        assertEquals("messages", ActionBarTabs.currentTab);
        return (PushMessageListFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A message as the push notification carries it. */
    private static PushMessage message(String category, String subject) {
        // Only category and subject are set; every other field keeps its default.
        PushMessage message = new PushMessage();
        message.category = category;
        message.subject = subject;
        return message;
    }
}

/*
 * Opens messages from the board against a local DealerServer and checks what the detail screen
 * does with each. Before the board loads, each test edits the server's message data, emptying
 * phone numbers, changing the vehicle model, appending video frames or adding a link, so that the
 * action button takes a different path in each test. Those paths are listing inventory, calling,
 * reporting a vehicle as unavailable, opening the service guide and opening a website. openRow
 * clicks the matching board row and builds the detail screen from the intent the tabs screen
 * queued.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryListViewActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** A message opened from the board (subject, action button, read mark, share). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushMessageDetailActivityTest {

    @Test
    public void aSalesMessageOpensFromItsRow_isMarkedRead_andItsButtonListsTheMatchingInventory() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // With its phone number emptied, the sales message's action button lists inventory
            // rather than offering a call.
            server.editData("pushmsgs.xml", "<phone_number>555-0100</phone_number>", "<phone_number></phone_number>");
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            Intent open = null;
            // Every row is scanned; a click on the matching row queues the detail intent, which is
            // read right after.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LauncherRun.texts(list.getChildAt(i)).contains("The 2026 Veloran Tallis is here")) {
                    list.getChildAt(i).performClick();
                    open = shadowOf(tabs).getNextStartedActivity();
                }
            }
            assertNotNull(open);
            PushMessage message = open.getParcelableExtra("pushMessage");
            // The message is not read before the detail screen exists.
            assertFalse(message.isRead(tabs));

            // Setup runs create, start and resume, so everything the screen does on opening,
            // including the read mark, has happened.
            PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
            assertTrue(message.isRead(detail));
            assertEquals("The 2026 Veloran Tallis is here",
                    ((TextView) detail.findViewById(R.id.proPostBoardMessageDetailSubject)).getText().toString());
            assertEquals(View.GONE, detail.findViewById(R.id.pushMessageDetailAttachmentBtn).getVisibility());
            detail.findViewById(R.id.pushMessageActionButton).performClick();
            Intent[] started = new Intent[1];
            // The action's target is started asynchronously, so the test waits for a queued
            // intent.
            ToolScreens.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
            assertEquals(InventoryListViewActivity.class.getName(), started[0].getComponent().getClassName());
            assertTrue(started[0].getStringExtra("appendString"), started[0].getStringExtra("appendString").contains("Tallis"));
            assertTrue(started[0].getIntExtra("numOfVehicles", 0) > 0);

            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_share));
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            // Share goes through a chooser, so the actual share intent is the chooser's
            // EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("The 2026 Veloran Tallis is here", share.getStringExtra(Intent.EXTRA_SUBJECT));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServiceMessageOpensItsAttachment_callFromTheMenuFirstAsksForThePhonePermission_itsCallButtonCallsToo() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            PushMessageDetailActivity detail = openRow(InfoScreens.openTab(TileType.POSTBOARD), "Winter check-up: $25 off");
            assertEquals(View.VISIBLE, detail.findViewById(R.id.pushMessageDetailAttachmentBtn).getVisibility());
            // This service message has an attachment, so the button is visible here, unlike for
            // the sales message.
            detail.findViewById(R.id.pushMessageDetailAttachmentBtn).performClick();
            Intent[] attachment = new Intent[1];
            ToolScreens.waitFor(() -> (attachment[0] = shadowOf(detail).getNextStartedActivity()) != null);
            assertEquals(WebViewActivity.class.getName(), attachment[0].getComponent().getClassName());
            // The attachment opens in the app's WebViewActivity, with the image's address as url.
            assertTrue(attachment[0].getStringExtra("url").endsWith("/images/coupon.png"));
            assertEquals("Call Service", ((TextView) detail.findViewById(R.id.pushMessageActionButton)).getText().toString());

            // Without the telephony feature the phone item only toasts; with it, the screen
            // requests CALL_PHONE first.
            shadowOf(detail.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, false);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_phone));
            assertEquals(detail.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
            shadowOf(detail.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_phone));
            assertEquals(android.Manifest.permission.CALL_PHONE,
                    shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
            // The permission request shows up as a started activity with the platform's request
            // action, and nothing else is queued, so no call starts before permission.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
            shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
            // Once the permission is granted, the action button asks for confirmation in a dialog
            // that shows the number.
            detail.findViewById(R.id.pushMessageActionButton).performClick();
            assertEquals("Would you like to call \n555-0101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void videoLinksInTheBody_aYoutubeOneGoesToTheGallery_anotherHostToastsUnsupported_aSoldOutVehicleIsNotAvailable() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            server.editData("pushmsgs.xml", "<phone_number>555-0100</phone_number>", "<phone_number></phone_number>");
            // Swapping the model to one the inventory lacks makes the action button report it
            // unavailable.
            server.editData("pushmsgs.xml", "<vehicle_models>Tallis</vehicle_models>", "<vehicle_models>Orrin</vehicle_models>");
            // Two iframes are appended after the body's first paragraph, escaped as they are in
            // the XML.
            server.editData("pushmsgs.xml", "this month.&lt;/p&gt;", "this month.&lt;/p&gt;"
                    + "&lt;iframe src=\"https://www.youtube.com/embed/tallis26?rel=0\"&gt;&lt;/iframe&gt;"
                    + "&lt;iframe src=\"https://player.vimeo.com/video/7261\"&gt;&lt;/iframe&gt;");
            PushMessageDetailActivity detail = openRow(InfoScreens.openTab(TileType.POSTBOARD), "The 2026 Veloran Tallis is here");
            Gallery gallery = (Gallery) detail.findViewById(R.id.pushMessageDetailGallery);
            assertEquals(View.VISIBLE, gallery.getVisibility());
            // Only the YouTube embed becomes a gallery item; the other host triggers the
            // unsupported-format toast.
            assertEquals(1, gallery.getAdapter().getCount());
            assertEquals("Contains unsupported video format", ShadowToast.getTextOfLatestToast());
            String shown = shadowOf((WebView) detail.findViewById(R.id.pushMessageDetailWebView)).getLastLoadDataWithBaseURL().data;
            // The loaded body replaces the frames with a pointer to the video and keeps no iframe
            // markup.
            assertTrue(shown, shown.contains("See video below") && !shown.contains("<iframe"));
            gallery.performItemClick(null, 0, 0);
            // Tapping the gallery item starts a screen with the embed's address as its url extra.
            assertEquals("https://www.youtube.com/embed/tallis26?rel=0", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

            detail.findViewById(R.id.pushMessageActionButton).performClick();
            ToolScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // The dialog is the only outcome; no inventory screen is started.
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServiceMessageWithoutLinkOpensTheServiceGuide_aMessageWithALinkOpensTheWebsite() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            server.editData("pushmsgs.xml", "<phone_number>555-0100</phone_number>", "<phone_number></phone_number>");
            // Both phone numbers are emptied, so neither message offers a call.
            server.editData("pushmsgs.xml", "<phone_number>555-0101</phone_number>", "<phone_number></phone_number>");
            // The sales message's empty link element gets a page address, which turns its button
            // into a website link.
            server.editData("pushmsgs.xml", "<message_type>sales</message_type>\n  <link></link>",
                    "<message_type>sales</message_type>\n  <link>{base}/pages/tallis.html</link>");
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            PushMessageDetailActivity service = openRow(tabs, "Winter check-up: $25 off");
            service.findViewById(R.id.pushMessageActionButton).performClick();
            Intent guide = shadowOf(service).getNextStartedActivity();
            // Without a phone number or a link, the service message's button opens the first step
            // of the service guide.
            assertEquals(ScheduleServiceGuideStep1.class.getName(), guide.getComponent().getClassName());
            assertEquals("WINTER25", guide.getStringExtra("couponCode"));

            PushMessageDetailActivity sales = openRow(tabs, "The 2026 Veloran Tallis is here");
            TextView button = (TextView) sales.findViewById(R.id.pushMessageActionButton);
            assertEquals("View Website", button.getText().toString());
            button.performClick();
            Intent site = shadowOf(sales).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
            assertTrue(site.getStringExtra("url"), site.getStringExtra("url").endsWith("/pages/tallis.html"));
        } finally {
            server.stop();
        }
    }

    /** The detail screen as the board's row with that subject opens it. */
    private static PushMessageDetailActivity openRow(ActionBarTabs tabs, String subject) throws Exception {
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
        ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // Every matching row is clicked, and only the next queued intent is taken.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LauncherRun.texts(list.getChildAt(i)).contains(subject)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(tabs).getNextStartedActivity();
        // A subject that matches no row leaves nothing queued, which this assertion reports.
        assertNotNull(open);
        // Builds and fully sets up the detail screen from that intent, as the system would after
        // the tap.
        return Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
    }
}

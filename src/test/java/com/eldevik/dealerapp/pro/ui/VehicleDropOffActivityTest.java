/*
 * Exercises the drop-off screen against the guide's test server. Before each test GuideRig starts
 * the server and books a drop-off, and the first id the server lists becomes the ticket the test
 * drives. Each test sets that ticket's status or chat on the server, opens the screen through
 * open, and checks which areas show. Later changes reach an open screen through an ordered
 * broadcast of type vdo, which makes it fetch the ticket again. Cancelling is checked both on the
 * server and in the local VehicleStore.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.ui.serviceguide.GuideRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dealerserver.DealerServer;

/** The drop-off screen a drop-off booked through the guide opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class VehicleDropOffActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DealerServer server;
    private String dropOffId;
    /**
     * The intent the booking produced; open replays it to start the screen.
     */
    private Intent booked;

    @Before
    public void ticket() throws Exception {
        server = GuideRig.server();
        booked = GuideRig.bookDropOff();
        // The drop-off booked just above is the one the tests work on; its id is taken as the
        // first the server lists.
        dropOffId = server.getDropOffIds().get(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sends a form-encoded body to the test server; setDoOutput makes HttpURLConnection send a
     * POST, and reading the input stream completes the request. The greedy regex keeps only the
     * digits of the last element whose tag ends in _id. For example,
     * "<a><drop_off_id>42</drop_off_id></a>" gives "42". A response without such an element comes
     * back whole.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String xml = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return xml.replaceAll("(?s).*_id>(\\d+)</.*", "$1");
    }

    /** The drop-off screen the booking opens, its ticket loaded. */
    static VehicleDropOffActivity open(Intent booked) throws Exception {
        // the new-message sound (Robolectric knows no media of its own)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The booking's intent starts VehicleDropOffActivity through GuideRig.
        VehicleDropOffActivity screen = GuideRig.<VehicleDropOffActivity>open(booked).get();
        // open returns only once the loading layout is gone, that is, once the ticket has been
        // read.
        ToolScreens.waitFor(() -> screen.findViewById(R.id.proVehicleDropOffLoadingLayout).getVisibility() == View.GONE);
        return screen;
    }

    private static int visibility(VehicleDropOffActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void confirmedTicketShowsInfoItemsAndChat() throws Exception {
        // Status and chat are set before the screen opens, so its first load shows them.
        server.setDropOffStatus(dropOffId, "confirmed");
        server.addDealerChatMessage(dropOffId, "We will see you Monday");
        VehicleDropOffActivity screen = open(booked);
        assertEquals(View.VISIBLE, visibility(screen, R.id.proVehicleDropOffInfoArea));
        assertEquals(View.GONE, visibility(screen, R.id.proVehicleDropOffProgressArea));
        assertEquals("Squeaky brakes", ((TextView) screen.findViewById(R.id.proVehicleDropOffNotesText)).getText().toString());
        // A confirmed ticket offers the add-to-calendar item in the options menu.
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_vdo_add_calendar) != null);

        // The right button switches to the service items; the second of the two children reads
        // "Battery check".
        screen.findViewById(R.id.proVehicleDropOffBtnRight).performClick();
        LinearLayout items = screen.findViewById(R.id.proVehicleDropOffServiceItems);
        assertEquals(2, items.getChildCount());
        assertEquals("Battery check", ((TextView) items.getChildAt(1)).getText().toString());

        // The left button switches back to the chat, which holds at least two rows, among them the
        // dealer's message added above.
        screen.findViewById(R.id.proVehicleDropOffBtnLeft).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.proVehicleDropOffChat));
        int before = screen.chatAdapter.getItemCount();
        assertTrue(before >= 2);

        shadowOf(screen).clickMenuItem(R.id.menu_vdo_add_calendar);
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        // 4 * 3600_000 ms = 14,400,000 ms, so the calendar event spans four hours from beginTime
        // to endTime.
        assertEquals(4 * 3600_000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
    }

    @Test
    public void typedMessageIsPostedAndBlankIgnored() throws Exception {
        server.setDropOffStatus(dropOffId, "in_progress");
        VehicleDropOffActivity screen = open(booked);
        assertEquals(View.VISIBLE, visibility(screen, R.id.proVehicleDropOffProgressArea));
        assertEquals(View.GONE, visibility(screen, R.id.proVehicleDropOffInfoArea));
        // The server's chat count before sending; the blank send and the typed send together must
        // add exactly one message.
        int chat = server.getDropOffChat(dropOffId).size();
        EditText entry = screen.findViewById(R.id.proVehicleDropOffMessageEntryEditText);
        // An empty entry is sent first; the +1 checked below shows it posted nothing.
        entry.setText("");
        screen.findViewById(R.id.proVehicleDropOffMessageEntrySendBtn).performClick();
        entry.setText("Please check the wipers too");
        screen.findViewById(R.id.proVehicleDropOffMessageEntrySendBtn).performClick();
        int shown = screen.chatAdapter.getItemCount();
        // Sending runs in the background, so the test waits until the adapter shows a new row.
        ToolScreens.waitFor(() -> screen.chatAdapter.getItemCount() > shown);
        assertEquals(chat + 1, server.getDropOffChat(dropOffId).size());
        assertTrue(server.getDropOffChat(dropOffId).toString().contains("Please check the wipers too"));
        assertEquals(shown + 1, screen.chatAdapter.getItemCount());

        // the dealer closed the ticket meanwhile: the server refuses, the send is retried, then given up
        post("/api/vehicle_drop_offs/cancel_vehicle_drop_off", "drop_off_id=" + dropOffId);
        // After the cancellation posted above, this send fails. The toast text and the unchanged
        // row count show nothing was added on screen.
        entry.setText("Are you still there?");
        screen.findViewById(R.id.proVehicleDropOffMessageEntrySendBtn).performClick();
        ToolScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not send message. Please check network connectivity and try again", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, screen.chatAdapter.getItemCount());
    }

    @Test
    public void liveRefreshFetchesTheTicketAgain() throws Exception {
        // dropped_off shows the progress area, like in_progress.
        server.setDropOffStatus(dropOffId, "dropped_off");
        VehicleDropOffActivity screen = open(booked);
        assertEquals(View.VISIBLE, visibility(screen, R.id.proVehicleDropOffProgressArea));
        server.setDropOffStatus(dropOffId, "ready_for_pickup");
        server.addDealerChatMessage(dropOffId, "All done");
        int shown = screen.chatAdapter.getItemCount();
        // An ordered broadcast with type vdo makes the open screen fetch the ticket again, picking
        // up the new status and message.
        app.sendOrderedBroadcast(new Intent("com.eldevik.dealerapp.BROADCAST").putExtra("type", "vdo"), null);
        ToolScreens.waitFor(() -> screen.chatAdapter.getItemCount() > shown);
        // After the fetch, the chat has at least two more rows than before the broadcast.
        assertTrue(screen.chatAdapter.getItemCount() >= shown + 2);
    }

    @Test
    public void pendingThenConfirmingThenClosed() throws Exception {
        // With no status set, the booked ticket shows the pending layout and hides the chat.
        VehicleDropOffActivity screen = open(booked);
        assertEquals(View.VISIBLE, visibility(screen, R.id.proVehicleDropOffPendingLayout));
        assertEquals(View.GONE, visibility(screen, R.id.proVehicleDropOffChat));

        server.setDropOffStatus(dropOffId, "confirming");
        app.sendOrderedBroadcast(new Intent("com.eldevik.dealerapp.BROADCAST").putExtra("type", "vdo"), null);
        ToolScreens.waitFor(() -> visibility(screen, R.id.proVehicleDropOffInfoArea) == View.VISIBLE);
        assertEquals(View.GONE, visibility(screen, R.id.proVehicleDropOffPendingLayout));
        // A confirming ticket shows "Next Best Date/Time" in the date field instead of a date.
        assertEquals("Next Best Date/Time", ((TextView) screen.findViewById(R.id.proVehicleDropOffDateText)).getText().toString());

        server.setDropOffStatus(dropOffId, "closed");
        app.sendOrderedBroadcast(new Intent("com.eldevik.dealerapp.BROADCAST").putExtra("type", "vdo"), null);
        // A closed ticket makes the screen start ActionBarTabs on its my_garage tab.
        Intent garage = GuideRig.next(screen);
        assertEquals(ActionBarTabs.class.getName(), garage.getComponent().getClassName());
        assertEquals("my_garage", garage.getStringExtra("tab"));
    }

    @Test
    public void cancelPostsTheCancellation() throws Exception {
        server.setDropOffStatus(dropOffId, "confirmed");
        VehicleDropOffActivity screen = open(booked);
        // Cancel posts the cancellation and finishes the screen; the wait ends as soon as the
        // screen is finishing.
        screen.findViewById(R.id.proVehicleDropOffCancelBtn).performClick();
        ToolScreens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("cancelled", server.getDropOffStatus(dropOffId));
        VehicleStore store = new VehicleStore(app);
        store.open();
        // A cancel that reaches the server sets the stored code of the booked vehicle to "".
        assertEquals("", store.findVehicle("2024 Veloran Tallis").getCode());
    }

    @Test
    public void aCancelThatNeverReachesTheServerKeepsTheDropOff() throws Exception {
        server.setDropOffStatus(dropOffId, "confirmed");
        VehicleDropOffActivity screen = open(booked);
        // The server is stopped before the tap, so the cancellation cannot reach it. The screen
        // still finishes, but the server keeps confirmed and the vehicle keeps its code.
        server.stop();
        screen.findViewById(R.id.proVehicleDropOffCancelBtn).performClick();
        ToolScreens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("confirmed", server.getDropOffStatus(dropOffId));
        VehicleStore store = new VehicleStore(app);
        store.open();
        assertFalse("".equals(store.findVehicle("2024 Veloran Tallis").getCode()));
    }
}

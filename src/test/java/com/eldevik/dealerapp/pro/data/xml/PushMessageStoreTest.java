/*
 * Tests the push-message store over a pushmsgs.xml file written before each test, holding four
 * messages. Message 1 is for locations 1 and 2 with no latitude, messages 2 and 3 are for location
 * 2 with a latitude, and message 4 is for location 3. Only messages with a latitude are kept in
 * the geoMessages table by readSavedMessages. removeMatchingMessages is expected to drop those
 * unless their stored row has an expiry date. Read marks live in the pushMessages table.
 */
package com.eldevik.dealerapp.pro.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldevik.dealerapp.pro.data.DealerFiles;
import com.eldevik.dealerapp.pro.data.db.PushMessageDb;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PushMessageStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Subject, body and updated_at are built from the id, and updated_at appends it to a fixed
     * prefix. Every message shares the same longitude and a fence range of 100.
     */
    private static String message(String id, String locations, String latitude) {
        return "<push_message><push_message_id>" + id + "</push_message_id><updated_at>2026-01-0" + id
                + "</updated_at><location_ids>" + locations + "</location_ids><subject>S" + id + "</subject>"
                + "<body>B" + id + "</body><location_latitude>" + latitude + "</location_latitude>"
                + "<location_longitude>10.5</location_longitude><location_fence_range>100</location_fence_range>"
                + "</push_message>";
    }

    @Before
    public void setUp() throws Exception {
        DealerFiles.write(context, "pushmsgs.xml", "<push_messages>"
                + message("1", "1,2", "") + message("2", "2", "59.9") + message("3", "2", "59.8")
                + message("4", "3", "") + "</push_messages>");
    }

    @Test
    public void messagesAreFilteredByLocation() {
        // Messages 1, 2 and 3 name location 2, message 1 through its comma-separated list. Three
        // are therefore expected, in file order.
        ArrayList messages = PushMessageStore.findMessagesByLocation(context, "2");
        assertEquals(3, messages.size());
        PushMessage first = (PushMessage) messages.get(0);
        assertEquals("1", first.messageId);
        assertEquals("B1", first.body);
    }

    @Test
    public void geofencedMessagesStayHiddenUntilTheirFenceFires() {
        ArrayList messages = PushMessageStore.findMessagesByLocation(context, "2");
        // No row has an expiry date in this test, so both messages with a latitude are expected to
        // be removed, leaving only message 1.
        PushMessageStore.removeMatchingMessages(context, messages, "2");
        assertEquals(1, messages.size());
        assertEquals("1", ((PushMessage) messages.get(0)).messageId);
    }

    @Test
    public void aFiredFenceShowsItsMessage() {
        // Reading the saved messages first fills the geoMessages table, so message 3's row exists
        // to be updated. Setting its dateExpired marks its fence as fired.
        PushMessageStore.readSavedMessages(context);
        SQLiteDatabase db = new PushMessageDb(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dateExpired", "01/02/2026");
        db.update("geoMessages", values, "messageId = ?", new String[] { "3" });
        db.close();
        ArrayList messages = PushMessageStore.findMessagesByLocation(context, "2");
        PushMessageStore.removeMatchingMessages(context, messages, "2");
        assertEquals(2, messages.size());
        // Message 3 stays after message 1, while message 2, still without an expiry, is removed.
        // findMessageById returns the stored expiry in expireDate.
        assertEquals("3", ((PushMessage) messages.get(1)).messageId);
        assertEquals("01/02/2026", PushMessageStore.findMessageById(context, "3").expireDate);
    }

    @Test
    public void onlyGeofencedMessagesAreStored() {
        ArrayList stored = PushMessageStore.readSavedMessages(context);
        // Only messages 2 and 3 have a latitude, so two rows are stored, each keeping its fence
        // range as radius. Message 1 has no row.
        assertEquals(2, stored.size());
        assertEquals("100", ((PushMessage) stored.get(0)).radius);
        assertNull(PushMessageStore.findMessageById(context, "1"));
    }

    @Test
    public void aMessageIsReadOnceItsMarkIsStored() {
        PushMessage message = (PushMessage) PushMessageStore.findMessagesByLocation(context, "3").get(0);
        assertFalse(message.isRead(context));
        SQLiteDatabase db = new PushMessageDb(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The mark's key is message 4's id followed directly by its updated_at text, which is the
        // key isRead is expected to find.
        values.put("messageId", "42026-01-04");
        db.insert("pushMessages", null, values);
        db.close();
        assertTrue(message.isRead(context));
    }
}

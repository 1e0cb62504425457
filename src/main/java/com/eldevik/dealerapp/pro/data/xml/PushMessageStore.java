/*
 * Loads push messages from the app-private XML file "pushmsgs.xml" and returns them as lists of
 * PushMessage. readMessages and readSavedMessages each open the file and pass the reader to
 * parseMessages, which turns every push_message element into one PushMessage. readSavedMessages
 * also keeps only messages with a latitude and passes them through
 * PushMessageDb.getStoredMessages. findMessagesByLocation, removeMatchingMessages and
 * findMessageById build on those two readers. Every call rereads and reparses the file, because no
 * parsed state is kept between calls.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.db.PushMessageDb;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods and no fields.
 */
public final class PushMessageStore {

    /**
     * Returns every parsed message in file order, or null when the file does not exist. In that
     * case openFileInput throws FileNotFoundException and messages keeps its initial null. An
     * existing but truncated file still yields whatever parseMessages finished before the error,
     * so callers must tell null (no file) apart from an empty list.
     */
    public static ArrayList readMessages(Context context) {
        ArrayList messages = null;
        InputStreamReader inputStreamReader = null;
        try {
            // set dataInputStream
            FileInputStream dataInputStream = context.openFileInput("pushmsgs.xml");
            // set inputStreamReader
            inputStreamReader = new InputStreamReader(dataInputStream);
            // parse the push messages list
            messages = parseMessages(inputStreamReader);
        }
        catch (FileNotFoundException e) {
            // Only a missing file is caught here; XML and I/O errors during parsing are handled
            // inside parseMessages.
            e.printStackTrace();
        }
        finally {
            // The reader is still null when openFileInput threw, so there is nothing to close.
            // Closing the InputStreamReader also closes the FileInputStream it wraps.
            if (inputStreamReader != null)
                try { inputStreamReader.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return messages;
    }

    /**
     * Keeps, in original order, only the messages whose isForDept(location_id) returns true. A
     * null from readMessages (no file) is passed on as null. A file with no matching messages
     * gives an empty list instead, so the two cases stay distinguishable.
     */
    public static ArrayList findMessagesByLocation(Context context, String location_id) {
        // call the method to read the push messages
        ArrayList vehicles = readMessages(context);
        // initialize the matching messages list
        ArrayList matchingMessages;
        if (vehicles != null) {
            matchingMessages = new ArrayList();
            for (int i=0;vehicles.size()>i;i++) {
                PushMessage message = (PushMessage)vehicles.get(i);
                if (message.isForDept(location_id))
                    matchingMessages.add(message);
            }
        }
        else
            matchingMessages = null;
        // return the matching messages list
        return matchingMessages;
    }

    /**
     * Same file and parse as readMessages, but only messages with a non-empty latitude go on to
     * PushMessageDb.getStoredMessages. What that call returns decides the result. Returns null
     * when the file is missing, because the catch leaves messages unset.
     */
    public static ArrayList readSavedMessages(Context context) {
        ArrayList messages = null;
        InputStreamReader inputStreamReader = null;
        try {
            // set dataInputStream
            FileInputStream dataInputStream = context.openFileInput("pushmsgs.xml");
            // set inputStreamReader
            inputStreamReader = new InputStreamReader(dataInputStream);
            // parse the push messages list
            ArrayList all_messages = parseMessages(inputStreamReader);
            // load only messages with lat,lon locations
            ArrayList push_messages = new ArrayList();
            // A message is kept when its latitude text has at least one character. For example,
            // three parsed messages where only one has latitude "59.9" leave a one-element list
            // for the database lookup.
            for (int i=0;i<all_messages.size();i++)
                if (((PushMessage)all_messages.get(i)).latitude.length()>0)
                    push_messages.add(all_messages.get(i));
            // call the method to read the database push messages list
            PushMessageDb push_message_db = new PushMessageDb(context);
            // return the messages list
            messages = push_message_db.getStoredMessages(push_messages);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (inputStreamReader != null)
                try { inputStreamReader.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return messages;
    }

    /**
     * Changes the caller's list in place and returns that same list. A caller message is dropped
     * when a saved message for location_id has the same messageId and an empty expireDate. The
     * inner removal loop runs from the last index down, so removing index j never shifts entries
     * that are still to be checked. Every copy of a matching id is removed, not just the first.
     */
    public static ArrayList removeMatchingMessages(Context context, ArrayList messages, String location_id) {
        // call the method to read the database push messages list
        ArrayList db_messages = readSavedMessages(context);
        // initialize the db_matching_messages list
        ArrayList db_matching_messages = new ArrayList();
        // Narrows the saved messages to those whose isForDept accepts location_id, keeping
        // database order.
        for (int i=0;db_messages.size()>i;i++) {
            PushMessage db_message = (PushMessage)db_messages.get(i);
            if (db_message.isForDept(location_id))
                db_matching_messages.add(db_message);
        }
        // Only stored messages with an empty expireDate (fence not fired yet) cause a removal. A
        // message is removed when its id equals the stored message's id.
        for (int i=0;i<db_matching_messages.size();i++)
            if (((PushMessage)db_matching_messages.get(i)).expireDate.length() == 0)
                for (int j=messages.size()-1;j>=0;j--)
                    if (((PushMessage)messages.get(j)).messageId.equals(((PushMessage)db_matching_messages.get(i)).messageId))
                        messages.remove(j);
        // The returned list is the argument itself, so any other reference to it sees the
        // removals.
        return messages;
    }

    /**
     * Searches only the saved messages from readSavedMessages, so a message present in the file
     * but without a latitude cannot be found here. The first saved message whose messageId equals
     * id is returned.
     */
    public static PushMessage findMessageById(Context context, String id) {
        // call the method to read the database push messages list
        ArrayList db_messages = readSavedMessages(context);
        // return the message with the given id
        for (int i=0;i<db_messages.size();i++)
            if (((PushMessage)db_messages.get(i)).messageId.equals(id))
                return (PushMessage)db_messages.get(i);
        // Reached when no saved message has the requested id.
        return null;
    }

    /**
     * Walks the XML as a stream of pull events. A push_message start tag creates a fresh
     * PushMessage. Each recognised child tag copies its text into one field, and unknown tags are
     * skipped. The push_message end tag appends the message. Parse errors end the loop but keep
     * what was already added. For example, two complete push_message elements followed by a
     * truncated third return a two-element list.
     */
    private static ArrayList parseMessages(InputStreamReader inputStreamReader) {
        ArrayList messages = new ArrayList();
        // Scratch holder for the text of the element currently read, reused by every tag branch.
        String tempVal = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without any prefix, so the plain
            // tag strings below match.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // initialize the current message
            PushMessage t_message = new PushMessage();
            // set xpp to the inputStreamReader
            xpp.setInput(inputStreamReader);
            int eventType = xpp.getEventType();
            // The first event is START_DOCUMENT, and the loop advances one event per pass until
            // the document ends.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {
                    String express = xpp.getName();
                    if (express.equals("push_message"))
                        t_message = new PushMessage();
                    else if (express.equals("updated_at")) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's END_TAG. The next() at the bottom then moves past it. An
                        // element with child elements makes nextText throw XmlPullParserException.
                        tempVal = xpp.nextText();
                        // Each branch keeps the field's previous value when no text is returned.
                        if(tempVal != null)
                            t_message.updatedAt = tempVal;
                    } else if (express.equals("location_ids")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.locations = tempVal;
                    } else if (express.equals("push_message_id")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.messageId = tempVal;
                    } else if (express.equals("message_type")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.category = tempVal;
                    } else if (express.equals("link")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.url = tempVal;
                    } else if (express.equals("phone_number")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.phoneNumber = tempVal;
                    } else if (express.equals("phone_number_name")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.callButtonText = tempVal;
                    } else if (express.equals("coupon_code")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.couponCode = tempVal;
                    } else if (express.equals("vehicle_new_used")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.newUsed = tempVal;
                    } else if (express.equals("vehicle_years")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.year = tempVal;
                    } else if (express.equals("vehicle_makes")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.make = tempVal;
                    } else if (express.equals("vehicle_models")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.model = tempVal;
                    } else if (express.equals("vehicle_vins")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.vin = tempVal;
                    } else if (express.equals("vehicle_stock_numbers")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.stockNumber = tempVal;
                    } else if (express.equals("display_image")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.imageUrl = tempVal;
                    } else if (express.equals("display_image_height")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.imageHeight = tempVal;
                    } else if (express.equals("display_image_width")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.imageWidth = tempVal;
                    } else if (express.equals("attachment_url")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.attachmentUrl = tempVal;
                    } else if (express.equals("subject")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.subject = tempVal;
                    } else if (express.equals("body")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.body = tempVal;
                    } else if (express.equals("expiration_date")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.expirationDate = tempVal;
                    } else if (express.equals("location_latitude")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.latitude = tempVal;
                    } else if (express.equals("location_longitude")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.longitude = tempVal;
                    } else if (express.equals("location_fence_range")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.radius = tempVal;
                    } else if (express.equals("location_sleep_interval")) {
                        tempVal = xpp.nextText();
                        if(tempVal != null)
                            t_message.expireDays = tempVal;
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    String express = xpp.getName();
                    // Only the push_message end tag completes a message. The list therefore
                    // follows file order, and an unclosed final element is never added.
                    if (express.equals("push_message"))
                        messages.add(t_message);
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Any of the caught exceptions stops parsing but keeps every message already added to
            // the list.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Never null; empty when the file has no complete push_message element.
        return messages;
    }

}

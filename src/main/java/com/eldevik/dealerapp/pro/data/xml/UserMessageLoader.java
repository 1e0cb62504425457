/*
 * Reads UserMessages.json from the app's private files, maps each entry of its Messages array to a
 * PushMessage, and returns the list sorted with PushMessageComparator. Missing string fields
 * become empty strings through optString. An optional image object gives one URL, picked by screen
 * density, plus fixed size strings. A JSONException or NullPointerException gives null instead of
 * a list.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.helpers.PushMessageComparator;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserMessageLoader - Utility class for parsing user messages.
 */
public final class UserMessageLoader {
    /**
     * Parses the user messages stored in the app's private files and sorts
     * them with {@link PushMessageComparator}.
     * 
     * @return a List of PushMessage objects, or null if parsing fails.
     */
    public static ArrayList parseMessages(Context context) {
        JSONArray messagesArray;
        try {
            ArrayList messages = new ArrayList();
            // A missing Messages array, or an entry that is not an object, throws JSONException
            // and ends the whole parse with null. No partial list is returned.
            messagesArray = new JSONObject(UserMessageLoader.readUserMessagesFile(context)).getJSONArray("Messages");
            for (int i = 0; i < messagesArray.length(); i++) {
                JSONObject currentMessage = messagesArray.getJSONObject(i);
                PushMessage pushMessage = new PushMessage();
                // Each optString gives "" when its key is absent. The JSON keys map to fields with
                // different names, for example "message" to body, and "location_ids" is kept as
                // one unparsed string.
                pushMessage.subject = currentMessage.optString("subject");
                pushMessage.body = currentMessage.optString("message");
                pushMessage.category = currentMessage.optString("message_type");
                pushMessage.stockNumber = currentMessage.optString("vehicle_stock_numbers");
                pushMessage.vin = currentMessage.optString("vehicle_vins");
                pushMessage.couponCode = currentMessage.optString("coupon_code");
                pushMessage.updatedAt = currentMessage.optString("updated_at");
                pushMessage.locations = currentMessage.optString("location_ids");
                pushMessage.attachmentUrl = currentMessage.optString("attachment");
                JSONObject currentImage = currentMessage.optJSONObject("image");
                if (currentImage != null) {
                    String imageAttribute;

                    // The values are the standard DisplayMetrics buckets. Both 120 and 160 use
                    // AndroidMid, and 480 or any other density, such as one between buckets, uses
                    // AndroidXXHigh.
                    switch (context.getResources().getDisplayMetrics().densityDpi) {
                        case 120:
                            imageAttribute = "AndroidMid" ;
                        break;
                        case 160:
                            imageAttribute = "AndroidMid" ;
                        break;
                        case 240:
                            imageAttribute = "AndroidHigh" ;
                        break;
                        case 320:
                            imageAttribute = "AndroidXHigh" ;
                        break;
                        case 480:
                            imageAttribute = "AndroidXXHigh" ;
                        break;
                        default:
                            imageAttribute = "AndroidXXHigh" ;
                        break;
                    }
                    // Gives "" when the image object lacks the key for this density.
                    pushMessage.imageUrl = currentImage.optString(imageAttribute);
                    // The width and height are set to these fixed values whatever image is
                    // referenced.
                    pushMessage.imageWidth = "150";
                    pushMessage.imageHeight = "200";
                }
                messages.add(pushMessage);
            }
            // Sorts in place once all entries are built, so the returned order comes from
            // PushMessageComparator and not from the file.
            Collections.sort(messages, new PushMessageComparator());
            return messages;
        } catch (JSONException e) {
             e.printStackTrace();
             return null;
        } catch (NullPointerException e2) {
             // This catch returns null without logging, unlike the JSONException case.
             return null;
        }
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    private static String readUserMessagesFile(Context context) {
        try {
            FileInputStream file = context.openFileInput("UserMessages.json");
            // The buffer is sized by available() and filled by one read(). An IOException, such as
            // a missing file, is logged and gives null.
            byte[] rawContents = new byte[file.available()];
            file.read(rawContents);
            file.close();
            return new String(rawContents, "UTF-8");
        } catch (IOException e1) {
             e1.printStackTrace();
             return null;
        }
    }
}

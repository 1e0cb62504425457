/*
 * Holds one message board entry as strings and answers three questions the message screens ask.
 * isRead checks whether a local database row marks the entry as read, and isForDept checks whether
 * the entry targets a given location. getSortKey gives updatedAt so that entries can be ordered.
 * The Parcel constructor and writeToParcel share one field order so an entry can move between
 * Android components.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.eldevik.dealerapp.pro.data.db.PushMessageDb;

/**
 * A message board entry: a dealer push message (pushmsgs.xml) or a customer message
 * (UserMessages.json). Every field starts as "". Geofenced messages carry latitude, longitude and
 * radius; expireDate is the date their fence fired and expireDays how long they stay after it.
 */
public final class PushMessage implements Parcelable {
    /**
     * Android's Parcelable contract requires this public static CREATOR field and finds it by name
     * when it unparcels an entry.
     */
    public static final Parcelable.Creator CREATOR = new PushMessageCreator();
    /**
     * The "" starting values let isRead and isForDept call replace and split without a null check;
     * a field left null would throw there.
     */
    public String messageId = "";
    public String updatedAt = "";
    public String locations = "";
    public String category = "";
    public String url = "";
    public String phoneNumber = "";
    public String callButtonText = "";
    public String couponCode = "";
    public String newUsed = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String vin = "";
    public String stockNumber = "";
    public String inventoryId = "";
    public String imageUrl = "";
    public String imageWidth = "";
    public String imageHeight = "";
    public String attachmentUrl = "";
    public String subject = "";
    public String body = "";
    public String expirationDate = "";
    public String latitude = "";
    public String longitude = "";
    public String radius = "";
    public String expireDays = "";
    public String expireDate = "";

    public PushMessage() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public PushMessage(Parcel in) {
        // Each read must stay at the same position as its field in writeToParcel.
        this.messageId = in.readString();
        this.updatedAt = in.readString();
        this.locations = in.readString();
        this.category = in.readString();
        this.url = in.readString();
        this.phoneNumber = in.readString();
        this.callButtonText = in.readString();
        this.couponCode = in.readString();
        this.newUsed = in.readString();
        this.year = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.vin = in.readString();
        this.stockNumber = in.readString();
        this.inventoryId = in.readString();
        this.imageUrl = in.readString();
        this.imageWidth = in.readString();
        this.imageHeight = in.readString();
        this.attachmentUrl = in.readString();
        this.subject = in.readString();
        this.body = in.readString();
        this.expirationDate = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.radius = in.readString();
        this.expireDays = in.readString();
        this.expireDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(updatedAt);
        dest.writeString(locations);
        dest.writeString(category);
        dest.writeString(url);
        dest.writeString(phoneNumber);
        dest.writeString(callButtonText);
        dest.writeString(couponCode);
        dest.writeString(newUsed);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(vin);
        dest.writeString(stockNumber);
        dest.writeString(inventoryId);
        dest.writeString(imageUrl);
        dest.writeString(imageWidth);
        dest.writeString(imageHeight);
        dest.writeString(attachmentUrl);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(expirationDate);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(radius);
        dest.writeString(expireDays);
        dest.writeString(expireDate);
    }

    /**
     * A message is read once its detail screen stored the id followed by the date without ":"
     * and "+" in the pushMessages table.
     */
    public final boolean isRead(Context context) {
        // Each call opens a fresh helper and database and closes them before returning, so no
        // handle outlives the call.
        SQLiteDatabase db = new PushMessageDb(context).getReadableDatabase();
        // The key joins messageId with updatedAt minus ":" and "+". For example, id "42" and
        // updatedAt "10:30+02" look up "42103002". Binding the key with "?" keeps its characters
        // out of the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM pushMessages WHERE messageId = ?",
                new String[] { messageId + updatedAt.replace(":", "").replace("+", "") });
        // Any number of matching rows counts as read, so duplicate rows give the same answer.
        boolean read = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return read;
    }

    public final Comparable getSortKey() {
        // The key is compared as a string, so entries sort in chronological order only while every
        // updatedAt uses the same fixed-width format.
        return updatedAt;
    }

    /**
     * True when locationId is one of the comma separated location ids of the message.
     */
    public final boolean isForDept(String locationId) {
        // Ids are trimmed before comparing, so "3, 7,12" matches "7". An empty locations string
        // splits to one empty id and matches only an empty locationId; a null locationId never
        // matches and gives false.
        for (String id : locations.split(",")) {
            if (id.trim().equals(locationId)) {
                return true;
            }
        }
        return false;
    }
}

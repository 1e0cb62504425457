package com.eldevik.dealerapp.pro.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.util.ArrayList;

/**
 * The message database "pushMessages.db". Table pushMessages holds the read marks (messageId is
 * the message id followed by its date). Table geoMessages holds one row per geofenced message,
 * keyed by the message id in both id and messageId; dateExpired is the date its fence fired, empty
 * until then.
 */
public final class PushMessageDb extends SQLiteOpenHelper {

    public PushMessageDb(Context context) {
        super(context, "pushMessages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pushMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT)");
        db.execSQL("CREATE TABLE geoMessages (id TEXT PRIMARY KEY, messageId TEXT, dateExpired TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS pushMessages");
        db.execSQL("DROP TABLE IF EXISTS geoMessages");
        onCreate(db);
    }

    /**
     * Stores each geofenced message not stored yet (with an empty dateExpired) and gives every
     * message of the list the stored dateExpired as its expireDate. Returns the same list.
     */
    public final ArrayList getStoredMessages(ArrayList geoMessages) {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < geoMessages.size(); i++) {
            PushMessage message = (PushMessage) geoMessages.get(i);
            Cursor cursor = db.rawQuery("SELECT dateExpired FROM geoMessages WHERE messageId = ?",
                    new String[] { message.messageId });
            if (cursor.moveToFirst()) {
                String dateExpired = cursor.getString(0);
                message.expireDate = dateExpired != null ? dateExpired : "";
            } else {
                ContentValues values = new ContentValues();
                values.put("id", message.messageId);
                values.put("messageId", message.messageId);
                values.put("dateExpired", "");
                db.insert("geoMessages", null, values);
                message.expireDate = "";
            }
            cursor.close();
        }
        db.close();
        return geoMessages;
    }
}

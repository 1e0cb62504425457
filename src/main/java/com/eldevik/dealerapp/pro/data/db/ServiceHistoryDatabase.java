package com.eldevik.dealerapp.pro.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;

import java.util.ArrayList;

/**
 * Service history entries of the garage vehicles, in "serviceHistory.db". open() must run before
 * the other calls.
 */
public final class ServiceHistoryDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public ServiceHistoryDatabase(Context context) {
        super(context, "serviceHistory.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE serviceHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_vehicle_id INTEGER,"
                + " service_type TEXT, requested_datetime TEXT, comments TEXT, completed TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS serviceHistory");
        onCreate(db);
    }

    public final void open() {
        database = getWritableDatabase();
    }

    @Override
    public final synchronized void close() {
        super.close();
        database = null;
    }

    /**
     * Stores the entry and gives it its new row id.
     */
    public final void insert(ServiceHistory history) {
        history.setId(database.insert("serviceHistory", null, toValues(history)));
    }

    public final void update(ServiceHistory history) {
        database.update("serviceHistory", toValues(history), "_id = ?", new String[] { String.valueOf(history.getId()) });
    }

    public final void delete(ServiceHistory history) {
        database.delete("serviceHistory", "_id = ?", new String[] { String.valueOf(history.getId()) });
    }

    /**
     * The entries of one vehicle, newest first.
     */
    public final ArrayList getServiceHistories(long customerVehicleId) {
        ArrayList histories = new ArrayList();
        Cursor cursor = database.query("serviceHistory", null, "customer_vehicle_id = ?",
                new String[] { String.valueOf(customerVehicleId) }, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            ServiceHistory history = new ServiceHistory();
            history.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            history.setCustomerVehicleId(cursor.getLong(cursor.getColumnIndex("customer_vehicle_id")));
            history.setServiceType(cursor.getString(cursor.getColumnIndex("service_type")));
            history.setRequestedDatetime(cursor.getString(cursor.getColumnIndex("requested_datetime")));
            history.setComments(cursor.getString(cursor.getColumnIndex("comments")));
            history.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));
            histories.add(history);
        }
        cursor.close();
        return histories;
    }

    private static ContentValues toValues(ServiceHistory history) {
        ContentValues values = new ContentValues();
        values.put("customer_vehicle_id", history.getCustomerVehicleId());
        values.put("service_type", history.getServiceType());
        values.put("requested_datetime", history.getRequestedDatetime());
        values.put("comments", history.getComments());
        values.put("completed", history.getCompleted());
        return values;
    }
}

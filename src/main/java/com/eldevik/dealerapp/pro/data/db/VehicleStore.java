package com.eldevik.dealerapp.pro.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicles of My Garage, in the app's SQLite database "vehicles.db". A vehicle is found by its
 * label (the name the garage shows), which every update uses as the key. open() must run before
 * any other call.
 */
public final class VehicleStore extends SQLiteOpenHelper {
    private static final String TABLE = "vehicles";
    private static final String[] TEXT_COLUMNS = { "label", "vin", "stock_number", "year", "make", "model", "trim",
            "engine", "transmission", "drivetrain", "body_style", "exterior_color", "interior_color", "fuel_type",
            "plate", "registration", "notes", "owner", "description", "warranty", "insurance", "service_date",
            "tire", "battery", "wheel", "planned_service", "planned_date", "next_service", "mileage", "trim_level",
            "code", "memo", "source_name", "extra", "drop_off_time" };
    private SQLiteDatabase database;

    public VehicleStore(Context context) {
        super(context, "vehicles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, vehicle_id INTEGER, server_id INTEGER,"
                + " customer_vehicle_id INTEGER, status INTEGER, date INTEGER, photo BLOB");
        for (String column : TEXT_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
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
     * Adds the vehicle and returns its row id, or -1 on failure.
     */
    public final long insertVehicle(Vehicle vehicle) {
        return database.insert(TABLE, null, toValues(vehicle));
    }

    /**
     * Stores every field of the vehicle in the row that had the given label.
     */
    public final void updateVehicle(String label, Vehicle vehicle) {
        database.update(TABLE, toValues(vehicle), "label = ?", new String[] { label });
    }

    public final void deleteVehicle(Vehicle vehicle) {
        database.delete(TABLE, "label = ?", new String[] { vehicle.getLabel() });
    }

    /**
     * All vehicles in the order they were added.
     */
    public final List<Vehicle> getVehicles() {
        List<Vehicle> vehicles = new ArrayList<>();
        Cursor cursor = database.query(TABLE, null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            vehicles.add(toVehicle(cursor));
        }
        cursor.close();
        return vehicles;
    }

    /**
     * Returns null when no vehicle has that label.
     */
    public final Vehicle findVehicle(String label) {
        Vehicle vehicle = null;
        Cursor cursor = database.query(TABLE, null, "label = ?", new String[] { label }, null, null, "_id");
        if (cursor.moveToFirst()) {
            vehicle = toVehicle(cursor);
        }
        cursor.close();
        return vehicle;
    }

    public final void updateCode(Vehicle vehicle, String code) {
        update(vehicle, "code", code);
    }

    public final void updateDropOffTime(Vehicle vehicle, String dropOffTime) {
        update(vehicle, "drop_off_time", dropOffTime);
    }

    public final void updateServerId(Vehicle vehicle, String serverId) {
        update(vehicle, "server_id", serverId);
    }

    public final void updateVehicleId(Vehicle vehicle, String id) {
        update(vehicle, "vehicle_id", id);
        update(vehicle, "customer_vehicle_id", id);
    }

    public final void updateDescription(Vehicle vehicle, String description) {
        update(vehicle, "description", description);
    }

    public final void updateMileage(Vehicle vehicle, String mileage) {
        update(vehicle, "mileage", mileage);
    }

    public final void updateServiceDate(Vehicle vehicle, long dateMillis) {
        ContentValues values = new ContentValues();
        values.put("date", dateMillis);
        database.update(TABLE, values, "label = ?", new String[] { vehicle.getLabel() });
    }

    private void update(Vehicle vehicle, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update(TABLE, values, "label = ?", new String[] { vehicle.getLabel() });
    }

    private static ContentValues toValues(Vehicle v) {
        ContentValues values = new ContentValues();
        values.put("vehicle_id", v.getId());
        values.put("server_id", v.getServerId());
        values.put("customer_vehicle_id", v.getOdometer());
        values.put("status", v.getStatus());
        values.put("date", v.getDate() != null ? v.getDate().getTimeInMillis() : 0);
        values.put("photo", v.getPhoto());
        String[] texts = { v.getLabel(), v.getVin(), v.getStockNumber(), v.getYear(), v.getMake(), v.getModel(),
                v.getTrim(), v.getEngine(), v.getTransmission(), v.getDrivetrain(), v.getBodyStyle(),
                v.getExteriorColor(), v.getInteriorColor(), v.getFuelType(), v.getPlate(), v.getRegistration(),
                v.getNotes(), v.getOwner(), v.getDescription(), v.getWarranty(), v.getInsurance(), v.getServiceDate(),
                v.getTire(), v.getBattery(), v.getWheel(), v.getPlannedService(), v.getPlannedDate(), v.getNextService(),
                v.getMileage(), v.getTrimLevel(), v.getCode(), v.getMemo(), v.getSourceName(), v.getExtra(),
                v.getDropOffTime() };
        for (int i = 0; i < TEXT_COLUMNS.length; i++) {
            values.put(TEXT_COLUMNS[i], texts[i]);
        }
        return values;
    }

    private static Vehicle toVehicle(Cursor c) {
        Vehicle v = new Vehicle();
        v.setId(c.getLong(c.getColumnIndex("vehicle_id")));
        v.setServerId(c.getLong(c.getColumnIndex("server_id")));
        v.setOdometer(c.getLong(c.getColumnIndex("customer_vehicle_id")));
        v.setStatus(c.getInt(c.getColumnIndex("status")));
        long date = c.getLong(c.getColumnIndex("date"));
        if (date > 0) {
            v.setDateMillis(date);
        }
        v.setPhoto(c.getBlob(c.getColumnIndex("photo")));
        v.setLabel(text(c, "label"));
        v.setVin(text(c, "vin"));
        v.setStockNumber(text(c, "stock_number"));
        v.setYear(text(c, "year"));
        v.setMake(text(c, "make"));
        v.setModel(text(c, "model"));
        v.setTrim(text(c, "trim"));
        v.setEngine(text(c, "engine"));
        v.setTransmission(text(c, "transmission"));
        v.setDrivetrain(text(c, "drivetrain"));
        v.setBodyStyle(text(c, "body_style"));
        v.setExteriorColor(text(c, "exterior_color"));
        v.setInteriorColor(text(c, "interior_color"));
        v.setFuelType(text(c, "fuel_type"));
        v.setPlate(text(c, "plate"));
        v.setRegistration(text(c, "registration"));
        v.setNotes(text(c, "notes"));
        v.setOwner(text(c, "owner"));
        v.setDescription(text(c, "description"));
        v.setWarranty(text(c, "warranty"));
        v.setInsurance(text(c, "insurance"));
        v.setServiceDate(text(c, "service_date"));
        v.setTire(text(c, "tire"));
        v.setBattery(text(c, "battery"));
        v.setWheel(text(c, "wheel"));
        v.setPlannedService(text(c, "planned_service"));
        v.setPlannedDate(text(c, "planned_date"));
        v.setNextService(text(c, "next_service"));
        v.setMileage(text(c, "mileage"));
        v.setTrimLevel(text(c, "trim_level"));
        v.setCode(text(c, "code"));
        v.setMemo(text(c, "memo"));
        v.setSourceName(text(c, "source_name"));
        v.setExtra(text(c, "extra"));
        v.setDropOffTime(text(c, "drop_off_time"));
        return v;
    }

    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        return value != null ? value : "";
    }
}

/*
 * Models one vehicle record as a large set of mutable fields with plain accessors, and makes it
 * Parcelable so it can move between Android components. The no-arg constructor fills every string
 * with an empty value. The parcel constructor and writeToParcel share one fixed field order, with
 * the date carried as milliseconds and 0 standing for no date. VehicleCreator, exposed through
 * CREATOR, calls the parcel constructor. A few fields sit outside the parcel layout, so they do
 * not survive a round trip.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class Vehicle implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild vehicles from parcels.
     */
    public static final Parcelable.Creator CREATOR = new VehicleCreator();
    /**
     * Has no accessor here; it is only carried through the parcel, written and read right after
     * odometer.
     */
    private long auxiliaryValue;
    private String bodyStyle;
    private String code;
    /**
     * May be null. The parcel form stores its millisecond value, and only a positive value is
     * turned back into a Calendar.
     */
    private Calendar date;
    private String description;
    private String dropOffTime;
    private String drivetrain;
    private String engine;
    private String exteriorColor;
    private String extra;
    private String fuelType;
    /**
     * id and serverId are separate longs; both default to 0 and are the first two values in the
     * parcel, id before serverId.
     */
    private long id;
    private String insurance;
    private String interiorColor;
    private String label;
    private String make;
    private String memo;
    /**
     * Kept as text; getMileageValue parses it on demand, separately from the numeric odometer.
     */
    private String mileage;
    private String model;
    private String nextService;
    private String notes;
    private long odometer;
    private String owner;
    private String plate;
    private String plannedDate;
    private String plannedService;
    /**
     * Not written to the parcel, so a Vehicle rebuilt from a parcel has a null photo.
     */
    private byte[] photo;
    private String registration;
    private String serviceDate;
    private long serverId;
    private String sourceName;
    /**
     * Not part of the parcel layout either, so it reads back as 0 after a round trip.
     */
    private int status;
    private String stockNumber;
    private String tire;
    private String battery;
    private String wheel;
    private String transmission;
    private String trim;
    private String trimLevel;
    private String vin;
    private String warranty;
    private String year;

    /**
     * No file descriptors are written, so the flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Every string field starts empty, so getters return "" on a fresh vehicle. Photo and date
     * stay null, and the numeric fields id, serverId, status, odometer and auxiliaryValue stay 0.
     */
    public Vehicle() {
        this.vin = "";
        this.year = "";
        this.make = "";
        this.model = "";
        this.trim = "";
        this.engine = "";
        this.transmission = "";
        this.drivetrain = "";
        this.bodyStyle = "";
        this.stockNumber = "";
        this.exteriorColor = "";
        this.label = "";
        this.interiorColor = "";
        this.fuelType = "";
        this.plate = "";
        this.registration = "";
        this.notes = "";
        this.owner = "";
        this.description = "";
        this.warranty = "";
        this.insurance = "";
        this.serviceDate = "";
        this.tire = "";
        this.battery = "";
        this.wheel = "";
        this.dropOffTime = "";
        this.mileage = "";
        this.trimLevel = "";
        this.plannedService = "";
        this.plannedDate = "";
        this.nextService = "";
        this.code = "";
        this.memo = "";
        this.date = null;
        this.sourceName = "";
        this.extra = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes: two longs, thirty-one strings, two longs,
     * four strings and a final long for the date. Any change to one method has to be mirrored in
     * the other, or later values shift into the wrong fields.
     */
    public Vehicle(Parcel in) {
        this.id = in.readLong();
        this.serverId = in.readLong();
        this.vin = in.readString();
        this.stockNumber = in.readString();
        this.year = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.trim = in.readString();
        this.engine = in.readString();
        this.transmission = in.readString();
        this.drivetrain = in.readString();
        this.bodyStyle = in.readString();
        this.exteriorColor = in.readString();
        this.label = in.readString();
        this.interiorColor = in.readString();
        this.fuelType = in.readString();
        this.plate = in.readString();
        this.registration = in.readString();
        this.notes = in.readString();
        this.owner = in.readString();
        this.description = in.readString();
        this.warranty = in.readString();
        this.insurance = in.readString();
        this.serviceDate = in.readString();
        this.tire = in.readString();
        this.battery = in.readString();
        this.wheel = in.readString();
        this.dropOffTime = in.readString();
        this.mileage = in.readString();
        this.trimLevel = in.readString();
        this.plannedService = in.readString();
        this.plannedDate = in.readString();
        this.nextService = in.readString();
        this.odometer = in.readLong();
        this.auxiliaryValue = in.readLong();
        this.code = in.readString();
        this.memo = in.readString();
        this.sourceName = in.readString();
        this.extra = in.readString();
        // 0 is the value writeToParcel uses for a null date, so only a positive value builds a
        // Calendar; a date at or before the epoch comes back null.
        final long msec = in.readLong();
        if (msec > 0) {
            // The rebuilt Calendar keeps the same instant but uses the device's default time zone
            // and locale, not those of the original Calendar.
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(msec);
            this.date = c;
        }
    }


    /**
     * The flags argument is ignored. Strings are written as they are, so a null stored through a
     * setter is read back as null rather than as the empty default.
     */
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeLong(this.id);
        parcel.writeLong(this.serverId);
        parcel.writeString(this.vin);
        parcel.writeString(this.stockNumber);
        parcel.writeString(this.year);
        parcel.writeString(this.make);
        parcel.writeString(this.model);
        parcel.writeString(this.trim);
        parcel.writeString(this.engine);
        parcel.writeString(this.transmission);
        parcel.writeString(this.drivetrain);
        parcel.writeString(this.bodyStyle);
        parcel.writeString(this.exteriorColor);
        parcel.writeString(this.label);
        parcel.writeString(this.interiorColor);
        parcel.writeString(this.fuelType);
        parcel.writeString(this.plate);
        parcel.writeString(this.registration);
        parcel.writeString(this.notes);
        parcel.writeString(this.owner);
        parcel.writeString(this.description);
        parcel.writeString(this.warranty);
        parcel.writeString(this.insurance);
        parcel.writeString(this.serviceDate);
        parcel.writeString(this.tire);
        parcel.writeString(this.battery);
        parcel.writeString(this.wheel);
        parcel.writeString(this.dropOffTime);
        parcel.writeString(this.mileage);
        parcel.writeString(this.trimLevel);
        parcel.writeString(this.plannedService);
        parcel.writeString(this.plannedDate);
        parcel.writeString(this.nextService);
        parcel.writeLong(this.odometer);
        parcel.writeLong(this.auxiliaryValue);
        parcel.writeString(this.code);
        parcel.writeString(this.memo);
        parcel.writeString(this.sourceName);
        parcel.writeString(this.extra);
        // A null date is written as 0. A date at 1500 ms is written as 1500 and read back as a
        // Calendar at 1500 ms.
        if (this.date != null) {
            parcel.writeLong(this.date.getTimeInMillis());
        } else {
            parcel.writeLong(0);
        }
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getServerId() {
        return this.serverId;
    }

    public final void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public final String getVin() {
        return this.vin;
    }

    /**
     * No format check is done; any string, including null, is stored.
     */
    public final void setVin(String vin) {
        this.vin = vin;
    }

    public final String getStockNumber() {
        return this.stockNumber;
    }

    public final void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public final String getYear() {
        return this.year;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getMake() {
        return this.make;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getTrim() {
        return this.trim;
    }

    public final void setTrim(String trim) {
        this.trim = trim;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this vehicle.
     */
    public final byte[] getPhoto() {
        return this.photo;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public final void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public final String getEngine() {
        return this.engine;
    }

    public final void setEngine(String engine) {
        this.engine = engine;
    }

    public final String getTransmission() {
        return this.transmission;
    }

    public final void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public final String getDrivetrain() {
        return this.drivetrain;
    }

    public final void setDrivetrain(String drivetrain) {
        this.drivetrain = drivetrain;
    }

    public final String getBodyStyle() {
        return this.bodyStyle;
    }

    public final void setBodyStyle(String bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public final String getExteriorColor() {
        return this.exteriorColor;
    }

    public final void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getInteriorColor() {
        return this.interiorColor;
    }

    public final void setInteriorColor(String interiorColor) {
        this.interiorColor = interiorColor;
    }

    public final String getFuelType() {
        return this.fuelType;
    }

    public final void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public final String getPlate() {
        return this.plate;
    }

    public final void setPlate(String plate) {
        this.plate = plate;
    }

    public final String getRegistration() {
        return this.registration;
    }

    public final void setRegistration(String registration) {
        this.registration = registration;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getWarranty() {
        return this.warranty;
    }

    public final void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public final String getInsurance() {
        return this.insurance;
    }

    public final void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public final String getServiceDate() {
        return this.serviceDate;
    }

    public final void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public final String getPlannedService() {
        return this.plannedService;
    }

    public final void setPlannedService(String plannedService) {
        this.plannedService = plannedService;
    }

    public final String getPlannedDate() {
        return this.plannedDate;
    }

    public final void setPlannedDate(String plannedDate) {
        this.plannedDate = plannedDate;
    }

    public final String getNextService() {
        return this.nextService;
    }

    public final void setNextService(String nextService) {
        this.nextService = nextService;
    }

    public final String getTire() {
        return this.tire;
    }

    public final void setTire(String tire) {
        this.tire = tire;
    }

    public final String getBattery() {
        return this.battery;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    public final String getWheel() {
        return this.wheel;
    }

    public final void setWheel(String wheel) {
        this.wheel = wheel;
    }

    /**
     * Returns the raw text, which is "" on a fresh vehicle.
     */
    public final String getMileage() {
        return this.mileage;
    }

    /**
     * Parses the text with Integer.parseInt, so "45210" gives 45210. The empty default, digits
     * with separators such as "45,210", and values beyond int range all throw
     * NumberFormatException.
     */
    public final int getMileageValue() {
        return Integer.parseInt(this.mileage);
    }

    public final void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public final String getTrimLevel() {
        return this.trimLevel;
    }

    public final void setTrimLevel(String trimLevel) {
        this.trimLevel = trimLevel;
    }

    /**
     * Independent of the mileage text; setting one never updates the other.
     */
    public final long getOdometer() {
        return this.odometer;
    }

    public final void setOdometer(long odometer) {
        this.odometer = odometer;
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public final String getExtra() {
        return this.extra;
    }

    /**
     * Returns the stored Calendar itself, or null, so changing it changes this vehicle's date.
     */
    public final Calendar getDate() {
        return this.date;
    }

    /**
     * Stores the reference as given, so null clears the date and the parcel then carries 0.
     */
    public final void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * Always builds a Calendar, even for 0 or negative input; such a date reads back as null after
     * a parcel round trip, because only positive values are restored.
     */
    public final void setDateMillis(long dateMillis) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis);
        this.date = c;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getDropOffTime() {
        return this.dropOffTime;
    }

    public final void setDropOffTime(String dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    /**
     * Joins odometer, label and description with single spaces. Odometer 12000, label "Blue" and
     * an empty description give "12000 Blue " with a trailing space; a null label prints as
     * "null".
     */
    @Override
    public String toString() {
        return this.odometer + " " + this.label + " " + this.description;
    }
}

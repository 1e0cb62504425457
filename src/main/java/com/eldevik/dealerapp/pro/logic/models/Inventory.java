/*
 * Holds one inventory vehicle as plain strings and turns the year, make, model and trim into
 * display titles. Both title methods pick a default format when none is given and then use fill to
 * substitute the placeholders. Instances travel between Android components as a Parcel:
 * writeToParcel writes every field in a fixed order and the Parcel constructor reads them back in
 * that same order.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle of the dealer inventory feed. type is new_used; imageUrls, secondaryImageUrls and
 * photos are the comma separated thumb, normal and large photo urls; imageAlignment is the
 * inventory_pricing_position. Every field starts as "".
 */
public final class Inventory implements Parcelable {
    /**
     * Android's Parcelable contract requires this public static CREATOR field and finds it by name
     * when it rebuilds an Inventory from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new InventoryCreator();
    /**
     * The "" starting values let fill and callers use the fields without null checks; a parcel
     * written from an object holding null brings that null back.
     */
    public String inventoryId = "";
    public String vin = "";
    public String stockNumber = "";
    public String type = "";
    public String typeDisplay = "";
    public String certified = "";
    public String mileage = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String body = "";
    public String doors = "";
    public String engine = "";
    public String transmission = "";
    public String exteriorColor = "";
    public String interiorColor = "";
    public String trim = "";
    public String retailPrice = "";
    public String retailPriceText = "";
    public String salePrice = "";
    public String salePriceText = "";
    public String description = "";
    public String options = "";
    public String imageUrls = "";
    public String secondaryImageUrls = "";
    public String photos = "";
    public String videos = "";
    public String url = "";
    public String imageAlignment = "";
    public String locationCode = "";

    public Inventory() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Inventory(Parcel in) {
        // Each read must sit at the same position as its field in writeToParcel. A field added to
        // only one of the two methods shifts every later value into the wrong field.
        this.inventoryId = in.readString();
        this.vin = in.readString();
        this.stockNumber = in.readString();
        this.type = in.readString();
        this.typeDisplay = in.readString();
        this.certified = in.readString();
        this.mileage = in.readString();
        this.year = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.body = in.readString();
        this.doors = in.readString();
        this.engine = in.readString();
        this.transmission = in.readString();
        this.exteriorColor = in.readString();
        this.interiorColor = in.readString();
        this.trim = in.readString();
        this.retailPrice = in.readString();
        this.retailPriceText = in.readString();
        this.salePrice = in.readString();
        this.salePriceText = in.readString();
        this.description = in.readString();
        this.options = in.readString();
        this.imageUrls = in.readString();
        this.secondaryImageUrls = in.readString();
        this.photos = in.readString();
        this.videos = in.readString();
        this.url = in.readString();
        this.imageAlignment = in.readString();
        this.locationCode = in.readString();
    }

    /**
     * Fills the format's {year}, {make}, {model} and {trim}; an empty format gives
     * "year make model".
     */
    public final String getTitle(String format) {
        // A null or empty format falls back to all three parts; with year "2019", make "Honda" and
        // model "Civic" the result is "2019 Honda Civic".
        if (format == null || format.length() == 0) {
            format = "{year} {make} {model}";
        }
        return fill(format);
    }

    /**
     * The model line of a list row; an empty format gives "year model".
     */
    public final String formatModel(String format) {
        if (format == null || format.length() == 0) {
            // The list row default leaves out the make, so year "2019" and model "Civic" give
            // "2019 Civic".
            format = "{year} {model}";
        }
        return fill(format);
    }

    private String fill(String format) {
        // Placeholders are replaced one after another and unknown placeholders stay as literal
        // text; the final trim drops the blank left by an empty part. For example, "{year} {make}
        // {model} {trim}" with trim "" gives "2019 Honda Civic " before trimming and "2019 Honda
        // Civic" after. String.replace throws NullPointerException on a null replacement, so year,
        // make, model and trim must not be null here.
        return format.replace("{year}", year).replace("{make}", make).replace("{model}", model)
                .replace("{trim}", trim).trim();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor that takes a Parcel reads these values in exactly this order.
        dest.writeString(inventoryId);
        dest.writeString(vin);
        dest.writeString(stockNumber);
        dest.writeString(type);
        dest.writeString(typeDisplay);
        dest.writeString(certified);
        dest.writeString(mileage);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(body);
        dest.writeString(doors);
        dest.writeString(engine);
        dest.writeString(transmission);
        dest.writeString(exteriorColor);
        dest.writeString(interiorColor);
        dest.writeString(trim);
        dest.writeString(retailPrice);
        dest.writeString(retailPriceText);
        dest.writeString(salePrice);
        dest.writeString(salePriceText);
        dest.writeString(description);
        dest.writeString(options);
        dest.writeString(imageUrls);
        dest.writeString(secondaryImageUrls);
        dest.writeString(photos);
        dest.writeString(videos);
        dest.writeString(url);
        dest.writeString(imageAlignment);
        dest.writeString(locationCode);
    }
}

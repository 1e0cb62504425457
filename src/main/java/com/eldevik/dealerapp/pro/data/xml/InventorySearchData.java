package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.eldevik.dealerapp.pro.logic.InventorySearchField;

import java.util.ArrayList;

/**
 * The state of the step-by-step inventory search: the step the user is on, the options the server
 * offers for each field and the values chosen so far. It travels between the list and the search
 * screen as a Parcel.
 */
public final class InventorySearchData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new InventorySearchDataCreator();
    private InventorySearchField searchField = InventorySearchField.NEWUSED;
    private boolean fieldChanged = true;
    public String location = "";
    public String newUsed = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String body = "";
    public String priceLow = "";
    public String priceHigh = "";
    public ArrayList newUsedFields = new ArrayList();
    public ArrayList yearFields = new ArrayList();
    public ArrayList makeFields = new ArrayList();
    public ArrayList modelFields = new ArrayList();
    public ArrayList bodyFields = new ArrayList();
    public ArrayList priceRange = new ArrayList();

    public InventorySearchData() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    InventorySearchData(Parcel in) {
        this.searchField = InventorySearchField.valueOf(in.readString());
        this.fieldChanged = in.readInt() == 1;
        this.location = in.readString();
        this.newUsed = in.readString();
        this.year = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.body = in.readString();
        this.priceLow = in.readString();
        this.priceHigh = in.readString();
        this.newUsedFields = in.readArrayList(null);
        this.yearFields = in.readArrayList(null);
        this.makeFields = in.readArrayList(null);
        this.modelFields = in.readArrayList(null);
        this.bodyFields = in.readArrayList(null);
        this.priceRange = in.readArrayList(null);
    }

    /**
     * Searches in the saved location's inventory unless a location was chosen already.
     */
    public final void loadSettings(Context context) {
        if (location.length() == 0) {
            location = LocationManager2.getSavedLocation(context).code;
        }
    }

    public final InventorySearchField getSearchField() {
        return searchField;
    }

    public final void nextStep() {
        searchField = InventorySearchField.values()[searchField.ordinal() + 1];
    }

    public final boolean isLastStep() {
        return searchField == InventorySearchField.PRICE;
    }

    /**
     * The options are fetched again only after the chosen values changed.
     */
    public final boolean shouldFetch() {
        return fieldChanged;
    }

    public final void setFieldChanged(boolean fieldChanged) {
        this.fieldChanged = fieldChanged;
    }

    public final void setNewUsedFields(ArrayList fields) {
        this.newUsedFields = fields;
    }

    public final void setYearFields(ArrayList fields) {
        this.yearFields = fields;
    }

    public final void setMakeFields(ArrayList fields) {
        this.makeFields = fields;
    }

    public final void setModelFields(ArrayList fields) {
        this.modelFields = fields;
    }

    public final void setBodyFields(ArrayList fields) {
        this.bodyFields = fields;
    }

    /**
     * [low, high]
     */
    public final void setPriceRange(ArrayList range) {
        this.priceRange = range;
    }

    /**
     * The chosen values as query parameters ("&new_used=used&make=Ford"...), empty ones left out.
     * With all false only the fields before the current step are given, which is what the server
     * needs to offer the options of the current step.
     */
    public final String getQuery(boolean all) {
        String[] names = { "location", "new_used", "year", "make", "model", "body", "price_low", "price_high" };
        String[] values = { location, newUsed, year, make, model, body, priceLow, priceHigh };
        InventorySearchField[] fields = { InventorySearchField.LOCATION, InventorySearchField.NEWUSED,
                InventorySearchField.YEAR, InventorySearchField.MAKE, InventorySearchField.MODEL,
                InventorySearchField.STYLE, InventorySearchField.PRICE, InventorySearchField.PRICE };
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if ((all || fields[i].ordinal() < searchField.ordinal()) && values[i].length() > 0) {
                query.append('&').append(names[i]).append('=').append(values[i].replace("&", "%26").replace(" ", "%20"));
            }
        }
        return query.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchField.name());
        dest.writeInt(fieldChanged ? 1 : 0);
        dest.writeString(location);
        dest.writeString(newUsed);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(body);
        dest.writeString(priceLow);
        dest.writeString(priceHigh);
        dest.writeList(newUsedFields);
        dest.writeList(yearFields);
        dest.writeList(makeFields);
        dest.writeList(modelFields);
        dest.writeList(bodyFields);
        dest.writeList(priceRange);
    }
}

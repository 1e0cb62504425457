/*
 * Models a service package made of text fields and two lists of service names, and passes it
 * between components as a Parcelable. writeToParcel and the parcel constructor use one fixed field
 * order. ServicePackageCreator rebuilds instances through the package-private constructor. The
 * service lists are set from comma-separated text and read back as arrays.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicePackage implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name when unparceling.
     */
    public static final Parcelable.Creator CREATOR = new ServicePackageCreator();
    private String category;
    private String code;
    private String description;
    private String disclaimer;
    private String duration;
    /**
     * Either array may be null: the no-arg constructor leaves both null, and a null array survives
     * a parcel round trip as null.
     */
    private String[] excludedServices;
    private String[] includedServices;
    private String name;
    private String notes;
    private String summary;
    private String terms;
    private String unit;

    /* Used by the parcel creator to reach the private parcel constructor */
    ServicePackage(Parcel in, byte unused) {
        this(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together, or later values shift into the wrong fields.
     */
    private ServicePackage(Parcel in) {
        this.code = in.readString();
        this.category = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.summary = in.readString();
        this.includedServices = in.createStringArray();
        this.excludedServices = in.createStringArray();
        this.duration = in.readString();
        this.unit = in.readString();
        this.notes = in.readString();
        this.terms = in.readString();
        this.disclaimer = in.readString();
    }

    public ServicePackage() {
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String[] getIncludedServices() {
        return this.includedServices;
    }

    public final void setIncludedServices(String includedServices) {
        // Splits on every comma without trimming, so "oil, filter" gives "oil" and " filter".
        // Trailing empty entries are dropped, and an empty string gives one empty entry.
        this.includedServices = includedServices.split(",");
    }

    public final String[] getExcludedServices() {
        return this.excludedServices;
    }

    public final void setExcludedServices(String excludedServices) {
        this.excludedServices = excludedServices.split(",");
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final String getTerms() {
        return this.terms;
    }

    public final void setTerms(String terms) {
        this.terms = terms;
    }

    public final void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the output depends only on the field values.
     */
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(this.code);
        parcel.writeString(this.category);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.summary);
        parcel.writeStringArray(this.includedServices);
        parcel.writeStringArray(this.excludedServices);
        parcel.writeString(this.duration);
        parcel.writeString(this.unit);
        parcel.writeString(this.notes);
        parcel.writeString(this.terms);
        parcel.writeString(this.disclaimer);
    }
}

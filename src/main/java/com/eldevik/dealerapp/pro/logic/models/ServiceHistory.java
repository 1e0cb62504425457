/*
 * Carries one service request of a customer's vehicle between Android components as a Parcelable.
 * Two long ids and four strings travel through a Parcel, written by writeToParcel and read back by
 * the Parcel constructor. Both methods must keep the same field order. A record built with the
 * no-argument constructor starts with zero ids, empty strings and completed set to "false", and
 * the setters change it from there.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service request kept in a vehicle's service history. completed is "true" or "false".
 */
public final class ServiceHistory implements Parcelable {
    /**
     * Android finds the creator for unparceling through this public static field, which must be
     * named CREATOR and must not be null.
     */
    public static final Parcelable.Creator CREATOR = new ServiceHistoryCreator();
    private long id;
    private long customerVehicleId;
    private String serviceType = "";
    private String requestedDatetime = "";
    private String comments = "";
    /**
     * Until setCompleted is called, a new record counts as not completed.
     */
    private String completed = "false";

    public ServiceHistory() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public ServiceHistory(Parcel in) {
        // Two longs come first, then four strings; moving any read here or any write below shifts
        // every later value into the wrong field. A string written as null is read back as null
        // rather than the empty default.
        this.id = in.readLong();
        this.customerVehicleId = in.readLong();
        this.serviceType = in.readString();
        this.requestedDatetime = in.readString();
        this.comments = in.readString();
        this.completed = in.readString();
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getCustomerVehicleId() {
        return customerVehicleId;
    }

    public final void setCustomerVehicleId(long customerVehicleId) {
        this.customerVehicleId = customerVehicleId;
    }

    public final String getServiceType() {
        return serviceType;
    }

    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public final String getRequestedDatetime() {
        return requestedDatetime;
    }

    public final void setRequestedDatetime(String requestedDatetime) {
        this.requestedDatetime = requestedDatetime;
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final String getCompleted() {
        return completed;
    }

    public final void setCompleted(String completed) {
        this.completed = completed;
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used; every field is written the same way each time.
        dest.writeLong(id);
        dest.writeLong(customerVehicleId);
        dest.writeString(serviceType);
        dest.writeString(requestedDatetime);
        dest.writeString(comments);
        dest.writeString(completed);
    }
}

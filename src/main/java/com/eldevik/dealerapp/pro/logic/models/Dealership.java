/*
 * Stores one dealership's name, phone, address, email and timestamp, plus a numeric id. The
 * five-argument constructor fills everything except the id, which stays zero until setId is
 * called. Records built that way therefore need setId before their ids can tell them apart.
 */
package com.eldevik.dealerapp.pro.logic.models;

public class Dealership {

    private long id;
    private String name;
    private String phone;
    private String address;
    private String email;
    /**
     * Its unit and meaning come from whoever calls the constructor or setTimestamp; nothing here
     * reads the clock.
     */
    private long timestamp;

    public Dealership() {
    }

    public Dealership(String name, String phone, String address, String email, long timestamp) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.email = email;
        this.timestamp = timestamp;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

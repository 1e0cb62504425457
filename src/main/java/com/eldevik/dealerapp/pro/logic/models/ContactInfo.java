/*
 * Holds one person's contact details as plain mutable strings. Every field starts as an empty
 * string, so getters return "" rather than null until a setter stores something else.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class ContactInfo {
    private String address;
    private String city;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String state;
    private String zip;

    /**
     * Empty defaults let callers concatenate or compare the fields of a fresh instance without
     * null checks.
     */
    public ContactInfo() {
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.phone = "";
        this.address = "";
        this.city = "";
        this.state = "";
        this.zip = "";
    }

    /**
     * Values are stored as given, with no trimming or validation, so null can replace the empty
     * default here and in every other setter.
     */
    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getState() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getZip() {
        return this.zip;
    }

    public final void setZip(String zip) {
        this.zip = zip;
    }
}

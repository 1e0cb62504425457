/*
 * Holds what is gathered about one accident witness as twelve plain strings: contact details, the
 * vehicle's year, make and model, license number and plate, and insurance company, policy number
 * and phone. Each field has only a getter and a setter, and none of them checks or converts a
 * value.
 */
package com.eldevik.dealerapp.pro.logic.models;

/**
 * A witness of an accident: contact details, vehicle and insurance. Every field starts as "".
 */
public final class WitnessInfo {
    private String name = "";
    private String address = "";
    private String phone = "";
    private String email = "";
    /**
     * Year is kept as text, so a value such as "2015" or an empty entry is stored as given and
     * never parsed.
     */
    private String year = "";
    private String make = "";
    private String model = "";
    /**
     * License number and license plate are separate fields; setting one leaves the other
     * unchanged.
     */
    private String licenseNumber = "";
    private String licensePlate = "";
    private String insuranceCompany = "";
    private String policyNumber = "";
    /**
     * The insurer's phone is separate from the witness's own phone field.
     */
    private String insurancePhone = "";

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        // Setters store any value, null included, and that replaces the empty-string default.
        this.name = name;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getYear() {
        return year;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getMake() {
        return make;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getLicenseNumber() {
        return licenseNumber;
    }

    public final void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public final String getLicensePlate() {
        return licensePlate;
    }

    public final void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public final String getInsuranceCompany() {
        return insuranceCompany;
    }

    public final void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public final String getPolicyNumber() {
        return policyNumber;
    }

    public final void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public final String getInsurancePhone() {
        return insurancePhone;
    }

    public final void setInsurancePhone(String insurancePhone) {
        this.insurancePhone = insurancePhone;
    }
}

package com.eldevik.dealerapp.pro.logic.models;

/**
 * One department of a location (sales, service, parts, ...), as listed in the dealer xml.
 */
public final class DealerSettings {
    public String id = "";
    public String type = "";
    public String name = "";
    public String phone = "";
    public String address = "";
    public String website = "";
    public String hours = "";
    /** Online service scheduling url; empty when the app's own schedule-service guide is used. */
    public String serviceUrl = "";
    /** Comma separated service types offered. */
    public String services = "";
    public String backgroundUrlLow = "";
    public String backgroundUrlMedium = "";
    public String backgroundUrlHigh = "";
}

package com.eldevik.dealerapp.pro.logic.models;

/**
 * A manufacturer of the dealer xml: its icon is manuIcon<code>.png, contacts are its roadside
 * assistance numbers and feeds its news feeds. Locations list the ids they show in filterIds.
 */
public final class LocationItem {
    public String id = "";
    public String name = "";
    public String code = "";
    public String iconUrlLow = "";
    public String iconUrlMedium = "";
    public String iconUrlHigh = "";
    public ContactInfo[] contacts = new ContactInfo[0];
    /** News feeds: key = feed kind, value = feed url. */
    public KeyValuePair[] feeds = new KeyValuePair[0];
}

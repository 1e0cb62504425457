package com.eldevik.dealerapp.pro.logic.models;

/**
 * A manufacturer of the dealer xml: its icon is manuIcon<code>.png and contacts are its roadside
 * assistance numbers. Locations list the ids they show in filterIds.
 */
public final class LocationItem {
    public String id = "";
    public String name = "";
    public String code = "";
    public ContactInfo[] contacts = new ContactInfo[0];
}

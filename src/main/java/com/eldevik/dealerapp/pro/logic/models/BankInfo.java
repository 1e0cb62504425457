package com.eldevik.dealerapp.pro.logic.models;

/**
 * One link of a location (links page, banks dialog). Banks are the links of type "bank". source
 * names where the icon comes from: "uploaded" (Loc<location id>Link<id>.png), "manufacturer_icon"
 * (manuIcon<manuId>.png) or "dealer_logo".
 */
public final class BankInfo {
    public String id = "";
    public String type = "";
    public String name = "";
    public String url = "";
    public String source = "";
    public String manuId = "";
    public String iconMdpi = "";
    public String iconHdpi = "";
    public String iconXhdpi = "";
}

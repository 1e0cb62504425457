package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.BankInfo;

/**
 * Urls of the fixed tools that open a web page, taken from the saved location's links by type.
 */
public final class LinkConfig {

    public static String getKbbUrl(Context context) {
        return getLinkUrl(context, "kbb");
    }

    public static String getGasPricesUrl(Context context) {
        return getLinkUrl(context, "gas_prices");
    }

    /**
     * "" when the location has no link of that type.
     */
    private static String getLinkUrl(Context context, String type) {
        for (BankInfo link : LocationManager2.getSavedLocation(context).links) {
            if (link.type.equals(type)) {
                return link.url;
            }
        }
        return "";
    }
}

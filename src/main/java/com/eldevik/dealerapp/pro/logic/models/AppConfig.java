package com.eldevik.dealerapp.pro.logic.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One dealer location as listed in the dealer xml (apps.xml), read by LocationRepository. Text
 * fields start as "" and arrays empty, so callers can compare them without a null check.
 */
public final class AppConfig {
    /** Numeric location id, as text; MainData.json's Locations[].Id. */
    public String id = "";
    public String locationKey = "";
    public String name = "";
    public String dealerName = "";
    public String dealerSlogan = "";
    public String appName = "";
    /** Inventory location code(s) of this location. */
    public String code = "";
    public String defaultFlag = "";
    public String externalId = "";
    public String buttonsUrl = "";
    /** Comma separated ids of the manufacturers (LocationItem) shown for this location. */
    public String filterIds = "";
    /** Comma separated codes of the manufacturers whose news feeds the location shows. */
    public String manufacturerIds = "";
    public String address = "";
    public String phoneNumber = "";
    public String website = "";
    public String logo = "";
    /** Home screen background image url. */
    public String background = "";
    public String backgroundUrlLow = "";
    public String backgroundUrlMedium = "";
    public String backgroundUrlHigh = "";
    public String imageMdpi = "";
    public String imageHdpi = "";
    public String imageXhdpi = "";
    public String imageXxhdpi = "";
    public String lowDensityImageUrl = "";
    public String highDensityImageUrl = "";
    public String extraHighDensityImageUrl = "";
    public String aboutUsText = "";
    public String aboutUsImageSmall = "";
    public String aboutUsImageMedium = "";
    public String aboutUsImageLarge = "";
    public String formImageMdpi = "";
    public String formImageHdpi = "";
    public String formImageXhdpi = "";
    public String rewardsImageMdpi = "";
    public String rewardsImageHdpi = "";
    public String rewardsImageXhdpi = "";
    public String rewardsLabel = "";
    public String inventoryUrl = "";
    public String inventoryEnabled = "";
    public String inventoryFeed = "";
    public String inventoryNativeUrl = "";
    public String inventoryOverrideUrl = "";
    public String inventoryFallbackEnabled = "";
    public String inventoryFallbackUrl = "";
    public String externalInventoryUrl = "";
    public String historyUrl = "";
    public String offerLogixId = "";
    public String hideVinType = "";
    public String loanerType = "";
    /** Shown after a service request is sent, in place of the default notice when set. */
    public String requestMessage = "";
    public String mileageUnit = "";
    public String color = "";
    public String currencySymbol = "";
    public String modelFormat = "";
    public String titleFormat = "";
    public String defaultLoanTerm = "";
    public boolean localIcons;
    public boolean skipLocationContacts;
    /** Keys of the features switched off for this location. */
    public String[] enabledNames = new String[0];
    public BankInfo[] links = new BankInfo[0];
    public ContactInfo[] contacts = new ContactInfo[0];
    public ToolkitItem[] toolkitItems = new ToolkitItem[0];
    /** The dealer's social news feeds: key = feed kind, value = feed url. */
    public KeyValuePair[] socialAccounts = new KeyValuePair[0];
    public List supportedMakes = new ArrayList();
    /** Service advisors (Appointment: title = id, subtitle = name). */
    public List appointments;
    public List<DealerSettings> departments = new ArrayList<>();

    /** The location's theme colour, "#RRGGBB". */
    public final String getThemeColor() {
        return color;
    }

    public final String getMessage() {
        return requestMessage;
    }

    public final String getCurrencySymbol() {
        return currencySymbol;
    }

    public final String getModelFormat() {
        return modelFormat;
    }

    public final String getTitleFormat() {
        return titleFormat;
    }

    public final String getDefaultLoanTerm() {
        return defaultLoanTerm;
    }

    public final String getRewardsLabel() {
        return rewardsLabel;
    }

    public final List getSupportedMakes() {
        return supportedMakes;
    }

    public final String getImageUrlMdpi() {
        return formImageMdpi;
    }

    public final String getImageUrlHdpi() {
        return formImageHdpi;
    }

    public final String getImageUrlXhdpi() {
        return formImageXhdpi;
    }

    public final String getNCompassImageUrlMdpi() {
        return rewardsImageMdpi;
    }

    public final String getNCompassImageUrlHdpi() {
        return rewardsImageHdpi;
    }

    public final String getNCompassImageUrlXhdpi() {
        return rewardsImageXhdpi;
    }
}

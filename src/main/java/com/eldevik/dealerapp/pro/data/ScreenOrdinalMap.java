package com.eldevik.dealerapp.pro.data;

import com.eldevik.dealerapp.pro.logic.TileType;

/**
 * Maps each {@link TileType} constant's ordinal to a case number; constants that are missing
 * at runtime are skipped.
 */
final class ScreenOrdinalMap {
    /**
     * Indexed by TileType ordinal and sized from values(), so every constant has a slot. Slots
     * not set below stay 0; case numbers start at 1, so 0 means the constant has no case. Example:
     * whatever INVENTORY's ordinal is, that slot holds 1.
     */
    static final int[] MODULE_TYPE_CASES = new int[TileType.values().length];

    static {
        // Each assignment has its own try block. If a constant named here is absent from
        // TileType at runtime, reading it throws NoSuchFieldError. Catching it leaves that slot
        // at 0 while the remaining constants still get their cases. One shared block would stop at
        // the first missing constant.
        try {
            // Case numbers follow the order of these blocks, 1 through 36. Code that switches on
            // these values depends on this numbering, so keep each constant paired with its
            // number.
            MODULE_TYPE_CASES[TileType.INVENTORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.MY_GARAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.POSTBOARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.TOOLKIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.DEALER_NEWS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.MANUFACTURER_NEWS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.LINKS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.URL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.CHANGE_LOCATION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.SETTINGS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.ABOUT_US.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.PRIVACY_POLICY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.CONTACT_US.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.HOMESCREEN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.STAFF_DIRECTORY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.EXPRESS_PICKUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.KBB.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.LOAN_CALCULATORS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.LOCAL_GAS_PRICES.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.REFERRAL_FORM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.REWARDS_POINTS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.SCHEDULE_SERVICE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.PACKAGES.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.BANKS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.CREDIT_FORM.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.CUSTOM_FORM.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.DIAL_PHONE_NUMBER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.EXPRESS_DROP_OFF.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.FLASHLIGHT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.IMAGE_ONLY.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.INVENTORY_VIN_SCANNER.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.MENU.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.PARKING_ASSISTANT.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.ROADSIDE.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.UPDATE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[TileType.WELCOME_TILE.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
    }

}

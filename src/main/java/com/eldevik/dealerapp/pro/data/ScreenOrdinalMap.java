package com.eldevik.dealerapp.pro.data;

import com.eldevik.dealerapp.pro.logic.ModuleType;

/**
 * Maps each {@link ModuleType} constant's ordinal to a case number; constants that are missing
 * at runtime are skipped.
 */
final class ScreenOrdinalMap {
    /**
     * Indexed by ModuleType ordinal and sized from values(), so every constant has a slot. Slots
     * not set below stay 0; case numbers start at 1, so 0 means the constant has no case. Example:
     * whatever INVENTORY's ordinal is, that slot holds 1.
     */
    static final int[] MODULE_TYPE_CASES = new int[ModuleType.values().length];

    static {
        // Each assignment has its own try block. If a constant named here is absent from
        // ModuleType at runtime, reading it throws NoSuchFieldError. Catching it leaves that slot
        // at 0 while the remaining constants still get their cases. One shared block would stop at
        // the first missing constant.
        try {
            // Case numbers follow the order of these blocks, 1 through 36. Code that switches on
            // these values depends on this numbering, so keep each constant paired with its
            // number.
            MODULE_TYPE_CASES[ModuleType.INVENTORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.MY_GARAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.POSTBOARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.TOOLKIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.DEALER_NEWS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.MANUFACTURER_NEWS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.LINKS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.URL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.CHANGE_LOCATION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.SETTINGS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.ABOUT_US.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.PRIVACY_POLICY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.CONTACT_US.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.HOMESCREEN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.STAFF_DIRECTORY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.EXPRESS_PICKUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.KBB.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.LOAN_CALCULATORS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.LOCAL_GAS_PRICES.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.REFERRAL_FORM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.REWARDS_POINTS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.SCHEDULE_SERVICE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.PACKAGES.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.BANKS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.CREDIT_FORM.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.CUSTOM_FORM.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.DIAL_PHONE_NUMBER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.EXPRESS_DROP_OFF.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.FLASHLIGHT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.IMAGE_ONLY.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.INVENTORY_VIN_SCANNER.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.MENU.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.PARKING_ASSISTANT.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.ROADSIDE.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.UPDATE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            MODULE_TYPE_CASES[ModuleType.WELCOME_TILE.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
    }

}

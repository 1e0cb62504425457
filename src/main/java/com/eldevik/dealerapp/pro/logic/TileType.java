/*
 * Maps tile configuration labels to tile kinds; fromLabel matches a label without regard to case
 * and toString gives the label back.
 */
package com.eldevik.dealerapp.pro.logic;

public enum TileType {

    /* Tile types, each keyed by the label used in the configuration */
	
	IMAGE_ONLY("image_only"),
	SCHEDULE_SERVICE("schedule_service"),
	WELCOME_TILE("welcome_tile"),
	URL("url"),
	INVENTORY("inventory"),
	/**
	 * The label differs from the constant name, so lookups and toString use messages, not
	 * postboard.
	 */
	POSTBOARD("messages"),
	TOOLKIT("toolkit"),
	DEALER_NEWS("dealer_news"),
	MANUFACTURER_NEWS("manufacturer_news"),
	LINKS("links"),
	CHANGE_LOCATION("change_location"),
	ABOUT_US("about_us"),
	SETTINGS("settings"),
	EXPRESS_DROP_OFF("express_drop_off"),
	ROADSIDE("roadside"),
	LOCAL_GAS_PRICES("local_gas_prices"),
	PARKING_ASSISTANT("parking_assistant"),
	FLASHLIGHT("flashlight"),
	BANKS("banks"),
	EXPRESS_PICKUP("express_pickup"),
	INVENTORY_VIN_SCANNER("inventory_vin_scanner"),
	KBB("kbb"),
	LOAN_CALCULATORS("loan_calculators"),
	CREDIT_FORM("credit_form"),
	DIAL_PHONE_NUMBER("dial_phone_number"),
	UPDATE("update"),
	MY_GARAGE("my_garage"),
	HOMESCREEN("homescreen"),
	REFERRAL_FORM("referral_form"),
	REWARDS_POINTS("rewards_points"),
	PRIVACY_POLICY("privacy_policy"),
	SIMPLE_CREDIT_FORM("simple_credit_form"),
	CONTACT_US("contact_us"),
	HEADER("header"),
	STAFF_DIRECTORY("staff_directory"),
	PACKAGES("packages"),
	MENU("menu"),
	/**
	 * Likewise the label here is text_message_number, not text_message.
	 */
	TEXT_MESSAGE("text_message_number"),
	CUSTOM_FORM("custom_form");
	
	private String label;
	
	private TileType(String cvtext) {
		this.label = cvtext;
	}
	
    /* Unknown labels fall back to UPDATE, a null label gives null */
    public static TileType fromLabel(String label) {
        if (label != null) {
          // Scans the values in declaration order and returns the first match, e.g. "Messages"
          // gives POSTBOARD and "KBB" gives KBB.
          for (TileType tType : TileType.values()) {
            if (label.equalsIgnoreCase(tType.label)) {
              return tType;
            }
          }
          return UPDATE;
        }
        return null;
    }

    @Override
    public String toString() {
    	return this.label;
    }
}

/*
 * Static inventory list shared by the primary and secondary providers, which read it on each call.
 */
package com.eldevik.dealerapp.pro.logic.image;

import java.util.ArrayList;

public final class DataProviders {
	
	static ArrayList inventory;
	
	public static final DataProvider primaryProvider = new InventoryPrimaryProvider();
	public static final DataProvider secondaryProvider = new InventorySecondaryProvider();
	
}

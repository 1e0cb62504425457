package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for dealing with searching & creating search links to the API.
 */
public final class InventorySearch {

	/**
	 * Build the search URL.
	 * @param context Our context.
	 * @param query Our query string.
	 * @return URL we'll want to use.
	 */
	public static String buildSearchUrl(final Context context, final String query) {
		
		// Everything other than query itself is common.
		String urlString = context.getString(R.string.appcenter) + "/api/inventory_items/search_fields?api_key=" + 
	            context.getString(R.string.api_key) + "&bundle_id=" + 
	            context.getString(R.string.bundle_id);
		
		// And now we add query.
		if(query != null && !query.trim().equals(""))
			return urlString + query;
		else
			// If we don't have a query term, return the base URL.
			return urlString;
		
	}
	
	/**
	 * Get an array list of available names from the visible locations that
	 * are not hidden and have no search code.
	 */
	public static ArrayList getAvailableItemNames(final Context context) {
		final List<AppConfig> locationlist = LocationManager2.getVisibleLocations(context);
		
		final ArrayList nameArray = new ArrayList();

		for(int i = 0; locationlist.size() > i; i++){
    		// Keeps names longer than two characters whose default flag (hidden in multi-location
    		// mode) is not exactly "true". A null name or flag throws.
    		if(locationlist.get(i).name.length() > 2 && !locationlist.get(i).defaultFlag.equals("true")){
    			// Of those, keeps only locations whose code is null or empty.
    			if(locationlist.get(i).code == null || !(locationlist.get(i).code.length() > 0)) {
            		nameArray.add(locationlist.get(i).name);
    			}
    		}
		}
		return nameArray;
	}
	
	/**
	 * Translates each comma-separated code and joins the results with commas.
	 */
	public static String translateCodes(final Context context, final String partialCode) {
        // Splits on commas without trimming, so "a, b" looks up "a" and " b". An empty string
        // still looks up one empty code. Results are joined with no trailing comma.
        String[] translated = partialCode.split("[,]");
        String commaCode = "";
        
        for( int j = 0; translated.length > j; j++){
        	commaCode += LocationManager2.getLocationCode(context, translated[j]);
        	if(j!=translated.length-1){
        		commaCode += ",";
        	}
        }
        return commaCode;
	}
	
}

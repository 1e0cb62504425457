package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

/**
 * This class holds Validation checkers.
 */
public final class ValueChecker {

/**
* Checks whether a passed-in inventory item partial code is enabled for the saved location.
* @param value Partial code to match.
* @throws NullPointerException If value is null.
*/
	public static boolean containsIgnoreCase(final Context context, final String value) {
		boolean returnBool = false;

        // The match is case-insensitive and on the whole string, not a substring. With no enabled
        // names the result is false, even for a null value.
        final String[] valueArray = LocationManager2.getSavedLocation(context).enabledNames;

        for(String partialValue : valueArray){
            if(value.equalsIgnoreCase(partialValue)){
            	returnBool = true;
            	break;
            }
        }
		return returnBool;
	}

}

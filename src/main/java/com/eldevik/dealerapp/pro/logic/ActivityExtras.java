/*
 * Holds two public static, non-final strings shared as keys.
 */
package com.eldevik.dealerapp.pro.logic;

public final class ActivityExtras {

	public static String fromActivityExtra = "fromWhatActivity";
	
	public static String originalActivityExtra = "originalActivity";
	
}

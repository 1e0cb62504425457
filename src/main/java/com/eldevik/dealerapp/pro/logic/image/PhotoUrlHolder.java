/*
 * Static comma-separated photo URL string that its provider splits.
 */
package com.eldevik.dealerapp.pro.logic.image;

public final class PhotoUrlHolder {
	
	public static String photoUrls;
	
	public static final DataProvider provider = new PhotoUrlProvider();

}

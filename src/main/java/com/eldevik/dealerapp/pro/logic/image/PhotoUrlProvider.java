/*
 * Splits PhotoUrlHolder.photoUrls at commas on every call: getItem returns the piece at index and
 * getCount the number of pieces, so "a,b" gives 2.
 */
package com.eldevik.dealerapp.pro.logic.image;

import android.util.Log;

final class PhotoUrlProvider extends DataProvider {

	@Override
	public final Object getItem(int index) {
		final String[] strings  = PhotoUrlHolder.photoUrls.split("[,]");
		Log.d("TEST", "Value of String in InventoryPhotosContentProvider = " + strings[index]);
		return strings[index];
	}

	@Override
	public final int getCount() {
		return PhotoUrlHolder.photoUrls.split("[,]").length;
	}

}

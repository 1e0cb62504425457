/*
 * Serves the first URL of each item's comma-separated secondaryImageUrls, so "a,b" gives "a"; the
 * count is the inventory size.
 */
package com.eldevik.dealerapp.pro.logic.image;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

final class InventorySecondaryProvider extends DataProvider {

	@Override
	public final Object getItem(int index) {
		Inventory item = (Inventory) DataProviders.inventory.get(index);
		String[] y = item.secondaryImageUrls.split("[,]");
		return y[0];
	}

	@Override
	public final int getCount() {
		return DataProviders.inventory.size();
	}

}

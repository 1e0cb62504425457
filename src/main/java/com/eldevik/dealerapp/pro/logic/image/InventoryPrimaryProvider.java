/*
 * Serves the first URL of each inventory item's comma-separated imageUrls, so "a,b" gives "a"; the
 * count is the inventory size.
 */
package com.eldevik.dealerapp.pro.logic.image;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

final class InventoryPrimaryProvider extends DataProvider {

	@Override
	public final Object getItem(int index) {
		Inventory item = (Inventory) DataProviders.inventory.get(index);
		String[] x = item.imageUrls.split("[,]");
		return x[0];
	}

	@Override
	public final int getCount() {
		return DataProviders.inventory.size();
	}
}

/*
 * Takes over after the inherited InventorySearchTask fills the search data, and sends the result
 * to the step fragment that started it. A SearchFragment lists its options; any other fragment is
 * cast to PriceSearchFragment and shows the range.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v4.app.Fragment;

import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;
import com.eldevik.dealerapp.pro.logic.inventory.InventorySearchTask;

/**
 * Reads the search options into the search data, then shows those of the current step.
 */
final class SearchFieldsTask extends InventorySearchTask {

    final Fragment fragment;

    SearchFieldsTask(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        InventorySearchData searchData = (InventorySearchData) result;
        // Clearing the changed flag comes before the isAdded check, so it happens even when the
        // result is not shown.
        searchData.setFieldChanged(false);
        if (!fragment.isAdded()) {
            return;
        }
        ((InventorySearchActivity) fragment.getActivity()).setLoading(false);
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).showOptions(searchData);
        } else {
            ((PriceSearchFragment) fragment).showRange(searchData);
        }
    }
}

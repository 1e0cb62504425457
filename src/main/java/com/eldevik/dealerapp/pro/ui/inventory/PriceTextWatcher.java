/*
 * Copies each edit of a price field into searchData, trimmed, into priceLow or priceHigh by the
 * flag set at construction. Only afterTextChanged acts; TextWatcher requires the other two
 * callbacks.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;

/**
 * Keeps the search data's low or high price in step with its input.
 */
final class PriceTextWatcher implements TextWatcher {

    final InventorySearchData searchData;
    final boolean low;

    PriceTextWatcher(InventorySearchData searchData, boolean low) {
        this.searchData = searchData;
        this.low = low;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (low) {
            // Trimming stores " 5000 " as "5000"; clearing the field stores an empty string.
            searchData.priceLow = s.toString().trim();
        } else {
            searchData.priceHigh = s.toString().trim();
        }
    }
}

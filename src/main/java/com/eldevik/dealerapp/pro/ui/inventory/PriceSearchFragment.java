/*
 * Shows the price step of the guided search. The inputs start from the shared search data on
 * InventorySearchActivity, and two PriceTextWatchers write every edit back into it. Once the
 * activity exists, a SearchFieldsTask fetches the options for the values chosen so far and then
 * calls showRange.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;
import com.eldevik.dealerapp.pro.logic.helpers.InventorySearch;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The last search step: a price range, shown with the lowest and highest price on offer.
 */
public final class PriceSearchFragment extends Fragment {

    InventorySearchActivity activity;
    EditText lowInput;
    EditText highInput;
    TextView rangeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_inventory_price_search_fragment, container, false);
        activity = (InventorySearchActivity) getActivity();
        lowInput = (EditText) view.findViewById(R.id.inventorySearchPriceLow);
        highInput = (EditText) view.findViewById(R.id.inventorySearchPriceHigh);
        rangeText = (TextView) view.findViewById(R.id.inventorySearchPriceRange);
        lowInput.setText(activity.searchData.priceLow);
        highInput.setText(activity.searchData.priceHigh);
        lowInput.addTextChangedListener(new PriceTextWatcher(activity.searchData, true));
        highInput.addTextChangedListener(new PriceTextWatcher(activity.searchData, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setLoading(true) comes first so the loading state shows while SearchFieldsTask runs;
        // that task's onPostExecute turns it off if this fragment is still added.
        try {
            activity.setLoading(true);
            new SearchFieldsTask(this).execute(activity.searchData,
                    new URL(InventorySearch.buildSearchUrl(activity, activity.searchData.getQuery(false))));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    final void showRange(InventorySearchData searchData) {
        // The range is drawn only when at least two values came back, the first as the lowest
        // price and the second as the highest; with fewer, the text keeps its layout value.
        if (searchData.priceRange.size() > 1) {
            rangeText.setText(getString(R.string.prices_from_to, searchData.priceRange.get(0), searchData.priceRange.get(1)));
        }
    }
}

/*
 * Shows one step of the guided search, for whichever field InventorySearchData currently points
 * to. SearchFieldsTask fetches that field's options for the values chosen so far and calls
 * showOptions. A tap goes through SearchOptionClickListener to chooseOption, which writes the
 * value into the shared search data and asks the activity for the next step. Both methods switch
 * on the same field, so the list being shown is the one the tapped positions index.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;
import com.eldevik.dealerapp.pro.logic.helpers.InventorySearch;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * One step of the guided search: the options the server offers for the current field, given the
 * values chosen in the steps before. Tapping an option chooses it and goes to the next step.
 */
public final class SearchFragment extends Fragment {

    InventorySearchActivity activity;
    ListView optionsList;
    /**
     * The empty list stands until showOptions swaps in the fetched options, so options is never
     * null.
     */
    ArrayList options = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_inventory_search_fragment, container, false);
        activity = (InventorySearchActivity) getActivity();
        TextView title = (TextView) view.findViewById(R.id.inventorySearchFieldTitle);
        // The titles array needs one entry per search field, in enum declaration order; a field
        // with no title throws ArrayIndexOutOfBoundsException here.
        title.setText(getResources().getStringArray(R.array.inventory_search_field_titles)[activity.searchData.getSearchField().ordinal()]);
        optionsList = (ListView) view.findViewById(R.id.inventorySearchFieldList);
        optionsList.setOnItemClickListener(new SearchOptionClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity.setLoading(true);
            new SearchFieldsTask(this).execute(activity.searchData,
                    new URL(InventorySearch.buildSearchUrl(activity, activity.searchData.getQuery(false))));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The options of the current step; the price step has its own fragment.
     */
    final void showOptions(InventorySearchData searchData) {
        switch (searchData.getSearchField()) {
            case NEWUSED:
                options = searchData.newUsedFields;
                break;
            case YEAR:
                options = searchData.yearFields;
                break;
            case MAKE:
                options = searchData.makeFields;
                break;
            case MODEL:
                options = searchData.modelFields;
                break;
            default:
                // Every field other than the four named cases lands here and lists bodyFields.
                options = searchData.bodyFields;
                break;
        }
        // The adapter wraps this same list, so row n is options.get(n) in chooseOption.
        optionsList.setAdapter(new ArrayAdapter<String>(activity, R.layout.basic_list_item, options));
    }

    /**
     * Stores the chosen option as the current field's value.
     */
    final void chooseOption(int position) {
        InventorySearchData searchData = activity.searchData;
        // The position comes from the adapter built on this list, so it is in range.
        String value = (String) options.get(position);
        switch (searchData.getSearchField()) {
            case NEWUSED:
                searchData.newUsed = value;
                break;
            case YEAR:
                searchData.year = value;
                break;
            case MAKE:
                searchData.make = value;
                break;
            case MODEL:
                searchData.model = value;
                break;
            default:
                searchData.body = value;
                break;
        }
        // Moves on right after storing, so the next step starts with this value already set.
        activity.goNext();
    }
}

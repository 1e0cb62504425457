/*
 * Forwards a tapped row of a search options list to the owning fragment, which is given the row's
 * position to choose the option.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.view.View;
import android.widget.AdapterView;

final class SearchOptionClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    SearchOptionClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.chooseOption(position);
    }
}

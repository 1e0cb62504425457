/*
 * Contract a list adapter fulfils so StickyHeaderDecoration can bind and place headers.
 */
package com.eldevik.dealerapp.pro.logic;

import android.view.View;

public interface StickyHeaderAdapter {
    int getHeaderId(int position);
    void bindHeaderView(View v, int headerId);
    boolean isHeaderPosition(int position);
}

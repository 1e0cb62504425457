/*
 * Measures the home grid once. On the first global layout it unregisters itself, so views added by
 * layoutGrid do not call it again. It then splits the grid's measured size into 5 rows and 2
 * columns with integer division, e.g. 1001 pixels wide gives 500, and runs placement.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.ViewTreeObserver;

final class HomeScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeScreenFragment fragment;

    HomeScreenLayoutListener(HomeScreenFragment homeScreenFragment) {
        fragment = homeScreenFragment;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.cellHeight = fragment.gridLayout.getMeasuredHeight() / 5;
        fragment.cellWidth = fragment.gridLayout.getMeasuredWidth() / 2;
        fragment.layoutGrid();
    }
}

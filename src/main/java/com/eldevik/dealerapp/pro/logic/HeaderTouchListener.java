/*
 * Stops the list from handling touches that land on the sticky header drawn by
 * StickyHeaderDecoration.
 */
package com.eldevik.dealerapp.pro.logic;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

//STICKY HEADERS
final class HeaderTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    final StickyHeaderDecoration decoration;

    HeaderTouchListener(StickyHeaderDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // headerBottom is updated on each draw; touches at or above it are intercepted.
        return e.getY() <= decoration.headerBottom;
    }

}

package com.eldevik.dealerapp.pro.logic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ec;
import android.view.MotionEvent;

//STICKY HEADERS
final class HeaderTouchListener implements ec {
    final StickyHeaderDecoration decoration;

    HeaderTouchListener(StickyHeaderDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public final boolean a(RecyclerView rv, MotionEvent e) {
        // Claims every touch at or above the header's bottom edge, so the list does not handle it.
        return e.getY() <= decoration.headerBottom;
    }

}

/*
 * Turns single taps on RecyclerView rows into ItemTapCallback calls by feeding touch events to a
 * GestureDetector whose listener confirms taps.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    ItemTapCallback listener;
    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemTapCallback listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recyclerView));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean handled = false;
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit order means the detector only sees events over a child while a listener is
        // set. On a confirmed tap the row's adapter position, which may be
        // RecyclerView.NO_POSITION, is reported, and returning true intercepts the event.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            listener.onItemSelected(position);
            handled = true;
        }
        return handled;
    }
}

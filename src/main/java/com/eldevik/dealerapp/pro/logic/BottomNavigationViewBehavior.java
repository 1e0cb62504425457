/*
 * Slides a BottomNavigationView out of view by its own height when nested content scrolls one way,
 * and back to its resting position when it scrolls the other way. onLayoutChild records the height
 * that hide later uses as the translation distance. onStartNestedScroll accepts only vertical
 * nested scrolls, and onNestedPreScroll picks show or hide from the sign of the scroll delta. Each
 * move is a 200 ms property animation.
 */
package com.eldevik.dealerapp.pro.logic;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior {

    private int viewHeight;
    private boolean hidden;

    public BottomNavigationViewBehavior() {
        super();
        hidden = false;
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // only react to vertical scrolling
        return nestedScrollAxes == 2;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        BottomNavigationView view = (BottomNavigationView)child;
        // While hidden is false, a negative delta (for example dy = -12) reaches show. A positive
        // delta (dy = 12) calls hide. A zero delta in both directions returns with no animation.
        if (dx <= 0 && dy <= 0) {
            if (dx >= 0 && dy >= 0)
                return;
            if (hidden) {
                hide(view);
                return;
            }
        } else if (!hidden) {
            hide(view);
            return;
        }
        show(view);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        BottomNavigationView view = (BottomNavigationView)child;
        // Refreshed on every layout; before the first layout viewHeight is 0, so hide would not
        // move the view.
        viewHeight = view.getHeight();
        return super.onLayoutChild(parent, view, layoutDirection);
    }

    public static void show(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(0).setDuration(200L);
    }

    public final void hide(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(viewHeight).setDuration(200L);
    }

}

package com.eldevik.dealerapp.pro.logic;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;

/**
 * Decoration that draws a headers over specific Items in the list
 */
//STICKY HEADERS
public final class StickyHeaderDecoration  extends RecyclerView.ItemDecoration {
    private StickyHeaderAdapter adapter;
    /**
     * Height of the last header laid out, read by the touch listener. It stays 0 until the first
     * draw.
     */
    int headerBottom;

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        // Intercept touch events, so the list won't process them if they touch the header
        recyclerView.addOnItemTouchListener(new HeaderTouchListener(this));
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The header follows the first visible child. Nothing is drawn for an empty list or for a
        // child without an adapter position.
        View child = parent.getChildAt(0);

        if (child == null) return;

        int position = parent.getChildAdapterPosition(child);
        if (position == -1) return;

        int headerId = adapter.getHeaderId(position);

        // A new header view is inflated, bound and measured on every draw.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_directory_list_header,   parent, false);
        adapter.bindHeaderView(view, headerId);

        // This will be used to calculate the height
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The height is unconstrained, so the header takes its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidth, childHeight);

        view.layout(0, 0, view.getMeasuredWidth(), headerBottom = view.getMeasuredHeight());

        // Initialize to the (invisible) header view bottom. If a child view's bottom is less than this then it's
        // flowing under the header view, so it needs to be drawn.
        int bottomBoundary = view.getBottom();

        View c2 = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View candidate = parent.getChildAt(i);
            // Picks the first child that straddles the header's bottom edge: its top is at or
            // above the edge and its bottom is below it.
            if (candidate.getBottom() > bottomBoundary && candidate.getTop() <= bottomBoundary) { // We found a view flowing under the header view
                c2 = candidate;
                break;
            }
        }

        if (c2 != null) {
            if (adapter.isHeaderPosition(parent.getChildAdapterPosition(c2))) { // We found the next header view. Draw it in its place.
                c.save();
                // Example: a header 48 high and the next header's top at 30 gives -18, so the next
                // header pushes this one up.
                final int pushedHeaderTop = c2.getTop() - view.getHeight();
                c.translate(0, pushedHeaderTop);
                view.draw(c);
                c.restore();
                return;
            }

            // When no child straddles the edge, no header is drawn.
            c.save();
            c.translate(0, 0);
            view.draw(c);
            c.restore();
        }
    }
}

/*
 * One-shot layout listener that records the toolkit grid's measured height once the fragment view
 * has been laid out, then redraws the background.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ToolkitFragment owner;

	LayoutHeightListener(ToolkitFragment fragment)
	{
		owner = fragment;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// Below API 16 only the older removal method exists; removing the listener first makes it
		// run just once.
		if (Build.VERSION.SDK_INT < 16) {
			this.owner.fragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			this.owner.fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		this.owner.gridHeight = this.owner.toolkitGrid.getMeasuredHeight();
		ToolkitFragment.updateBackground(this.owner);
	}
}

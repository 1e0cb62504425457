/*
 * A PagerTitleStrip that can ignore touches. While touchEnabled is false, both touch callbacks
 * return false, so the strip neither consumes nor intercepts events and they go to other views.
 * Otherwise the parent class handles touches as usual.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.support.v4.view.PagerTitleStrip;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExtendedPagerTabStrip extends PagerTitleStrip {

    private boolean touchEnabled = true;

    public ExtendedPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
}

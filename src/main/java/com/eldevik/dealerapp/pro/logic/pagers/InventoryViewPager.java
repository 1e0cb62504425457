package com.eldevik.dealerapp.pro.logic.pagers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager over the inventory detail pages, one vehicle per page, built in code by the inventory
 * detail screen.
 */
public class InventoryViewPager extends ViewPager {

    public InventoryViewPager(Context context) {
        super(context);
    }

    public InventoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Gives a pager one InventoryDetailFragment per position, created by index. The page count is read
 * from the static InventoryFragmentStatePager.sectionCount on every call, not fixed at
 * construction.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One detail page per vehicle of the shared inventory list.
 */
final class InventoryPagerAdapter extends FragmentStatePagerAdapter {

    InventoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        return InventoryDetailFragment.newInstance(position);
    }

    @Override
    public final int getCount() {
        return InventoryFragmentStatePager.sectionCount;
    }
}

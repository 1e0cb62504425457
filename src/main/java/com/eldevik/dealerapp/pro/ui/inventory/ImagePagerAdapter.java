/*
 * Feeds a pager with one InventoryImageFragment per position, made by newInstance for each
 * requested page. The count is taken once in the constructor, so later changes to the photo list
 * need a new adapter.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One full-screen page per photo; the count is fixed when the adapter is made.
 */
final class ImagePagerAdapter extends FragmentStatePagerAdapter {

    final Context context;
    final int count;

    ImagePagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.context = context;
        this.count = count;
    }

    @Override
    public final Fragment getItem(int position) {
        return InventoryImageFragment.newInstance(position);
    }

    @Override
    public final int getCount() {
        return count;
    }
}

/*
 * Roadside assistance list adapter bound to a RoadsideAssistanceActivity. areAllItemsEnabled
 * returns false, so the ListView asks isEnabled for each row instead of treating every row as
 * enabled.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;

import java.util.ArrayList;

final class RoadsideAssistanceAdapter extends com.eldevik.dealerapp.pro.logic.adapters.RoadsideAssistanceAdapter {
    final RoadsideAssistanceActivity activity;

    RoadsideAssistanceAdapter(RoadsideAssistanceActivity activity, Context context, ArrayList arraylist) {
        super(context, arraylist);
        this.activity = activity;
    }
    public final boolean areAllItemsEnabled() {
        return false;
    }
}

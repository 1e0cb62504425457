/*
 * Click listener that stores a context, a TileType and two strings, and on every click passes them
 * unchanged to ActionDispatcher.handleAction; createClickListener is what builds it.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final Context context;
    final TileType action;
    final String argument;
    final String extra;

    ActionClickListener(Context context, TileType action, String argument, String extra) {
        this.context = context;
        this.action = action;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        ActionDispatcher.handleAction(context, action, argument, extra);
    }
}

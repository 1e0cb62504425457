/*
 * Menu-item counterpart of ActionClickListener: each tap runs ActionDispatcher.handleAction with
 * the stored context, action and strings, then returns false, leaving the item unconsumed so the
 * system's normal menu handling still applies.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.view.MenuItem;

final class ActionMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final Context context;
    final TileType action;
    final String argument;
    final String extra;

    ActionMenuItemListener(Context context, TileType action, String argument, String extra) {
        this.context = context;
        this.action = action;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ActionDispatcher.handleAction(context, action, argument, extra);
        return false;
    }
}

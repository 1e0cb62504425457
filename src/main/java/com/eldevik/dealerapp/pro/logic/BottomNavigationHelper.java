/*
 * Fills and styles a bottom navigation bar from the nav bar configuration. The bar takes the saved
 * location's theme color, and each parsed ActionItem becomes one menu entry with a type-based icon
 * and a click listener. The menu view's private mShiftingMode field is then cleared by reflection,
 * and each item view is also set to non-shifting mode. If either reflection exception is thrown,
 * it is only logged and the item loop does not run.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Color;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.eldevik.dealerapp.pro.data.MenuIcons;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.NavBarLoader;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;

import java.lang.reflect.Field;
import java.util.List;

public final class BottomNavigationHelper {

    public static void styleBottomNavigation(final Context context, BottomNavigationView navigation) {
        // The saved location's theme color must be a string that Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise it throws before any menu item is added.
        navigation.setBackgroundColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
        List<ActionItem> items = NavBarLoader.parseNavBar(context);
        // create the menu items for the bottom tab
        Menu menu = navigation.getMenu();

        for (int i = 0; i < items.size(); i++) {
            String url = "";

            // A non-empty URL takes priority over the message; with neither, the listener receives
            // an empty string.
            if (items.get(i).getUrl() != null && items.get(i).getUrl().length() > 0) {
                url = items.get(i).getUrl();
            } else if (items.get(i).getMessage() != null && items.get(i).getMessage().length() > 0) {
                url = items.get(i).getMessage();
            }

            // menu.add appends, so the bar shows items in the same order as the parsed nav bar
            // list.
            MenuItem submenu = menu.add(items.get(i).getTitle())
                    .setIcon(MenuIcons.getDashboardIcon(context, items.get(i).getType()));
            TileType type = items.get(i).getType();
            String theme = "navigation_menu";
            submenu.setOnMenuItemClickListener(
                    new ActionMenuItemListener(context, type, url, theme));
        }

        // Assumes the bar's first child is its BottomNavigationMenuView; the cast fails otherwise.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        try {
            Field shiftingMode = bottomNavigationMenuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(bottomNavigationMenuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
                item.setShiftingMode(false);
                // Re-sets each item's checked state from its menu item after the mode change, so
                // the current selection stays shown.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

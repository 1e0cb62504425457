/*
 * Builds the side menu as an ActionItem array. A saved menu from MenuLoader is used when present:
 * it loses its change-location entry when only one location exists, and gains a privacy policy
 * entry if it has none. Otherwise a default menu of three header sections is assembled.
 * getMenuItem searches that array for the first non-header item of a type, then a fixed set of
 * fallback items, and returns null if neither has it. Every call rebuilds the list, so results
 * reflect the current config and location list.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.widget.MenuLoader;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.HomeScreenParser;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;

import java.util.ArrayList;
import java.util.List;

public final class NavigationMenuBuilder {

    public static ActionItem[] getMenuItems(Context context) {

        List<ActionItem> items;

        if (MenuLoader.hasMenu(context)) {
            items = MenuLoader.loadMenu(context);

            // remove the location button only if there is only one location available
            if (LocationManager2.getLocations(context).size() == 1) {
                // The index advances only when nothing is removed. Because the loop breaks after
                // one removal, only the first non-header CHANGE_LOCATION item is dropped and any
                // duplicates stay.
                for (int i = 0; items.size() > i;) {
                    ActionItem item = items.get(i);
                    if (!item.isHeader() && item.getType() == TileType.CHANGE_LOCATION) {
                        items.remove(i);
                        break;
                    } else {
                        i++;
                    }
                }
            }

            // Add a privacy policy button if the menu doesn't have one
            boolean foundPrivacyPolicy = false;
            // Header items count in this check too, unlike in the removal loop above.
            for (ActionItem i : items) {
                if (i.getType() == TileType.PRIVACY_POLICY) {
                    foundPrivacyPolicy = true;
                    break;
                }
            }
            if (!foundPrivacyPolicy) {
                ActionItem privacyItem = new ActionItem();
                privacyItem.setTitle("Privacy Policy");
                privacyItem.setType(TileType.PRIVACY_POLICY);
                // The added entry goes at the very end, after whatever section the saved menu ends
                // with.
                items.add(privacyItem);
            }

            return items.toArray(new ActionItem[items.size()]);
        }

        // Start to create the default menu button combination here
        items = new ArrayList<>();
        // ------------------------------ Default Main Headers ------------------------------- //
        {
            ActionItem headerItem = new ActionItem();
            headerItem.setTitle("MAIN");
            headerItem.setTypeFromName("header");
            // Only this first header is marked visited; the other two headers are not.
            headerItem.markVisited();
            items.add(headerItem);

            // Only add the home button if homescreens exist
            if (HomeScreenParser.parseHomeScreens(context) != null && HomeScreenParser.parseHomeScreens(context).size() > 0) {
                ActionItem menuItem = new ActionItem();
                menuItem.setTitle("Home");
                menuItem.setType(TileType.HOMESCREEN);
                items.add(menuItem);
            }

            ActionItem item2 = new ActionItem();
            item2.setTitle("Showroom");
            item2.setType(TileType.INVENTORY);
            items.add(item2);

            ActionItem item5 = new ActionItem();
            item5.setTitle("My Garage");
            item5.setType(TileType.MY_GARAGE);
            items.add(item5);

            ActionItem item3 = new ActionItem();
            item3.setTitle("Messages");
            item3.setType(TileType.POSTBOARD);
            items.add(item3);

            ActionItem item7 = new ActionItem();
            item7.setTitle("Toolkit");
            item7.setType(TileType.TOOLKIT);
            items.add(item7);
        }

        // ------------------------------ Default Owner Resources Headers ------------------------------- //
        {
            ActionItem headerItem = new ActionItem();
            headerItem.setTitle("OWNER'S RESOURCES");
            headerItem.setTypeFromName("header");
            items.add(headerItem);

            ActionItem recall = new ActionItem();
            recall.setTitle("Dealer News");
            recall.setType(TileType.DEALER_NEWS);
            items.add(recall);

            ActionItem item11 = new ActionItem();
            item11.setTitle("Manufacturer News");
            item11.setType(TileType.MANUFACTURER_NEWS);
            items.add(item11);

            ActionItem item8 = new ActionItem();
            item8.setTitle("Digital Glovebox");
            item8.setType(TileType.LINKS);
            items.add(item8);
        }

        // ------------------------------ Default Extras Header ------------------------------- //
        {
            ActionItem headerItem = new ActionItem();
            headerItem.setTitle("EXTRAS");
            headerItem.setTypeFromName("header");
            items.add(headerItem);

            // add the change location button only if there is more than one location
            // and changing location isn't disabled
            if (LocationManager2.getLocations(context).size() > 1 && !ConfigStore.isLocationChangeDisabled(context)) {
                ActionItem item6 = new ActionItem();
                item6.setTitle("Change Location");
                item6.setType(TileType.CHANGE_LOCATION);
                items.add(item6);
            }
            ActionItem item4 = new ActionItem();
            item4.setTitle("About Us");
            item4.setType(TileType.ABOUT_US);
            items.add(item4);

            ActionItem item9 = new ActionItem();
            item9.setTitle("Settings");
            item9.setType(TileType.SETTINGS);
            items.add(item9);

            ActionItem item10 = new ActionItem();
            item10.setTitle("Privacy Policy");
            item10.setType(TileType.PRIVACY_POLICY);
            items.add(item10);
        }

        // The default menu has 13 entries, 3 of them headers, plus Home when home screens exist
        // and Change Location when allowed, for at most 15.
        return items.toArray(new ActionItem[items.size()]);
    }

    public static ActionItem getMenuItem(Context context, TileType type) {
        // Rebuilds the whole menu on every call, so each lookup repeats the loader and parser
        // work.
        ActionItem[] items = NavigationMenuBuilder.getMenuItems(context);
        for (ActionItem item : items) {
            // If the menu holds duplicates, the first matching non-header item wins.
            if (!item.isHeader() && item.getType() == type) {
                return item;
            }
        }

        // Fallback items for types that aren't in the menu
        ActionItem item6 = new ActionItem();
        item6.setTitle("Home");
        item6.setType(TileType.HOMESCREEN);

        ActionItem item2 = new ActionItem();
        item2.setTitle("Inventory");
        item2.setType(TileType.INVENTORY);

        ActionItem item3 = new ActionItem();
        item3.setTitle("Specials");
        item3.setType(TileType.POSTBOARD);

        ActionItem item5 = new ActionItem();
        item5.setTitle("Service");
        item5.setType(TileType.SCHEDULE_SERVICE);

        ActionItem item7 = new ActionItem();
        item7.setTitle("Menu");
        item7.setType(TileType.MENU);

        // The fallbacks cover HOMESCREEN, INVENTORY, POSTBOARD, SCHEDULE_SERVICE and MENU. Their
        // titles can differ from the default menu's: INVENTORY is "Inventory" here but "Showroom"
        // there. These titles are only used when the menu lacks that type.
        List<ActionItem> items2 = new ArrayList<ActionItem>();
        items2.add(item6);
        items2.add(item2);
        items2.add(item3);
        items2.add(item5);
        items2.add(item7);

        for (ActionItem item : items2) {
            if (!item.isHeader() && item.getType() == type) {
                return item;
            }
        }

        // Any other type missing from the menu yields null, so callers must handle it.
        return null;
    }

}

package com.eldevik.dealerapp.pro.data;

import java.util.ArrayList;

/**
 * The inventory list the list screen (or a VIN lookup) last showed; the detail pager pages over it.
 */
public final class InventoryRepository {

    private static ArrayList inventory = new ArrayList();

    public static ArrayList getInventory() {
        return inventory;
    }

    public static void setInventory(ArrayList list) {
        inventory = list;
    }

    public static int getCount() {
        return inventory.size();
    }
}

package com.eldevik.dealerapp.pro.data;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import com.eldevik.dealerapp.pro.data.xml.InventoryParser;

/**
 * Single shared instance. The item list lives here between page loads.
 */
public final class DataStore {
    public static final DataStore INSTANCE = new DataStore();

    private DataStore() {}

    ArrayList items;
    public final ArrayList getItems() { return items; }
    public final void setItems(ArrayList arrayList) { items = arrayList; }

    public final int size() { return items.size(); }

    /**
     * Loads data by parsing the URL unless the list already holds 20 items per page.
     * @param url inventory URL
     * @param page page #
     * @param items items loaded so far
     * @return loaded data
     */
    public final ArrayList loadItems(String url, int page, ArrayList items) {
        // The caller's list replaces whatever was stored, even when no parsing follows.
        this.items = items;
        // Parses only when the list does not hold exactly 20 items per requested page. Example:
        // page 2 with 40 items skips the fetch; page 2 with 35 items parses again. On any caught
        // exception the list is returned as it stood.
        if (this.getItems().size() != 20 * page) {
            InventoryParser inventoryParser = new InventoryParser();
            try {
                this.setItems(InventoryParser.parseInventory(url, page, this.getItems()));
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this.getItems();
    }

}

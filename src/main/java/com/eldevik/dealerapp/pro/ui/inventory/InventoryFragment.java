/*
 * Builds the inventory menu screen: all seven buttons share one InventoryMenuClickListener, which
 * calls back into the open methods here. The context field, set in onCreate, is read by those
 * methods and by the tasks and listeners holding this fragment, so they rely on onCreate having
 * run. Browsing new, used or all first runs an InventoryCountTask, which opens the list when the
 * count arrives. Favorites are counted directly from the local store. The VIN lookup is reachable
 * from its button and from the options menu item.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.FavoritesStore;
import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.VinEntryDialog;
import com.facebook.appevents.AppEventsLogger;

/**
 * The native inventory tab: browse new, used or all vehicles, the favorites, the guided search, the
 * dealer locations, and a VIN lookup.
 */
public final class InventoryFragment extends Fragment {

    /**
     * Set in onCreate; InventoryCountTask and InventoryMenuClickListener read it directly.
     */
    Context context;
    View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Without this, onCreateOptionsMenu is never called and the VIN scanner item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.pro_inventory_fragment, container, false);
        InventoryMenuClickListener listener = new InventoryMenuClickListener(this);
        fragmentView.findViewById(R.id.inventoryNewBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventoryUsedBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventoryAllBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventoryFavoritesBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventorySearchBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventoryVinBtn).setOnClickListener(listener);
        fragmentView.findViewById(R.id.inventoryLocationsBtn).setOnClickListener(listener);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both loggers run on every start, including a return from a screen this fragment opened.
        Analytics.trackScreen(context, "Inventory");
        AppEventsLogger.newLogger(context).logEvent("Inventory");
    }

    /**
     * The vehicles are counted first, so the list knows how many pages there are.
     */
    final void openList(String newOrUsed) {
        Analytics.trackEvent(context, "inventory", "button_press", "browse/new_used=" + newOrUsed);
        // The second argument is the query filter: "all" passes an empty string, so nothing is
        // filtered, while "used" becomes "&new_used=used".
        new InventoryCountTask(this, newOrUsed).execute(context, newOrUsed.equals("all") ? "" : "&new_used=" + newOrUsed);
    }

    /**
     * With no favorites stored the empty favorites screen opens instead of the list.
     */
    final void openFavorites() {
        Analytics.trackEvent(context, "inventory", "button_press", "favorites");
        // The store is opened only for this count and closed before any activity starts; the read
        // runs on the UI thread.
        FavoritesStore favoritesStore = new FavoritesStore(context);
        favoritesStore.open();
        int favoriteCount = favoritesStore.getAll().size();
        favoritesStore.close();
        Intent intent;
        if (favoriteCount > 0) {
            intent = new Intent(context, InventoryListViewActivity.class);
            intent.putExtra("newOrUsed", "favorites");
        } else {
            intent = new Intent(context, InventoryFavoritesActivity.class);
        }
        startActivity(intent);
    }

    final void openSearch() {
        Analytics.trackEvent(context, "inventory", "button_press", "search");
        Intent intent = new Intent(context, InventorySearchActivity.class);
        // A new InventorySearchData is passed, so no values from an earlier search carry over.
        intent.putExtra("searchData", new InventorySearchData());
        startActivity(intent);
    }

    final void openVinLookup() {
        Analytics.trackEvent(context, "inventory", "button_press", "vin_lookup");
        // The dialog is not kept in a field, so this fragment holds no reference to it.
        new VinEntryDialog(getActivity(), "inventory");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the scanner item is handled; other items go to the superclass, which returns false
        // for items it does not handle.
        if (item.getItemId() == R.id.menu_vin_scanner) {
            openVinLookup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

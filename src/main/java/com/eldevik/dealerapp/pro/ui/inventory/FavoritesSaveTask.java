package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

/**
 * Writes the favorites list shown on this screen back to the store, adding any vehicle whose VIN
 * the store no longer holds.
 */
final class FavoritesSaveTask extends AsyncTask<Void, Void, Void> {

    final InventoryListViewActivity activity;

    FavoritesSaveTask(InventoryListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        if (activity.newOrUsed.equals("favorites")) {
            activity.favoritesDb.open();
            for (int idx = 0; activity.vehicles.size() > idx; idx++) {
                Inventory vehicle = (Inventory) activity.vehicles.get(idx);
                if (activity.favoritesDb.findByVin(vehicle.vin).size() == 0) {
                    activity.favoritesDb.insert(vehicle, "favorites");
                }
            }
            activity.favoritesDb.close();
        }
        return null;
    }
}

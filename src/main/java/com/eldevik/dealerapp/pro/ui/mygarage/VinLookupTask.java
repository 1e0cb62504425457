/*
 * Looks up a submitted VIN and sends the user onward based on what came back. onPreExecute picks
 * the source and shows the spinner, and doInBackground runs the query. onPostExecute stores the
 * results on the activity and routes them: none go to the not-found message, inventory hits to the
 * inventory pager, one decoded match to migration or the add screen, and several to trim and style
 * selection.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.data.InventoryRepository;
import com.eldevik.dealerapp.pro.data.xml.InventoryParser;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;

import java.util.ArrayList;

/**
 * Looks the VIN up off the UI thread: in the dealer's inventory when the flow came from inventory,
 * otherwise in the VIN decoder. A failed request counts as no match.
 */
final class VinLookupTask extends AsyncTask<Void, Void, ArrayList> {

    final VehicleInputVinActivity activity;
    boolean inventoryLookup;

    VinLookupTask(VehicleInputVinActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Decided on the UI thread before the worker starts, so doInBackground and onPostExecute
        // see one fixed value. Either caller tag equal to "inventory", ignoring case, selects the
        // inventory.
        inventoryLookup = activity.originalActivity.equalsIgnoreCase("inventory")
                || activity.fromWhatActivity.equalsIgnoreCase("inventory");
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.loadingImage.bringToFront();
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        try {
            if (inventoryLookup) {
                return InventoryParser.parseInventory(activity.buildInventoryQuery(activity.vin), 1, new ArrayList());
            }
            return ApiClient.fetchVehicles(activity.buildVinDecoderUrl(activity.vin));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    protected final void onPostExecute(ArrayList results) {
        activity.loadingImage.setVisibility(View.GONE);
        activity.vehicles = results;
        // The decoder does not repeat the VIN, so each match gets the one that was looked up.
        for (int i = 0; !inventoryLookup && i < results.size(); i++) {
            ((Vehicle) results.get(i)).setEngine(activity.vin);
        }
        // Order matters here. An empty result is handled first, inventory results go to the pager
        // whatever their count, and the migration flag only matters for a single decoded match.
        if (results.size() == 0) {
            activity.showVinNotFound();
        } else if (inventoryLookup) {
            InventoryRepository.setInventory(results);
            Intent intent = new Intent(activity.context, InventoryFragmentStatePager.class);
            intent.putExtra("position", 0);
            activity.startActivity(intent);
        } else if (results.size() == 1 && activity.fromMigration) {
            activity.migrateDecodedVehicle(results);
        } else if (results.size() == 1) {
            activity.openAddEditView(results);
        } else {
            activity.openTrimStyleSelection(results);
        }
    }
}

/*
 * Looks up the vehicle's VIN in the dealer inventory feed off the main thread, downloads the first
 * listed image's bytes, and hands them to the vehicle on the main thread. Missing data or any
 * failure yields null, and null leaves the vehicle untouched.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.InventoryParser;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Gives a vehicle without a photo the first photo the dealer's inventory has for its VIN. A
 * vehicle without a VIN, or one the inventory does not hold, keeps no photo.
 */
final class LoadVehiclePhotoTask extends AsyncTask<Void, Void, byte[]> {

    final VehicleMileageActivity activity;

    LoadVehiclePhotoTask(VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final byte[] doInBackground(Void... params) {
        // The VIN is read through getEngine; a null or empty value stops the task before any
        // network work.
        String vin = activity.vehicle.getEngine();
        if (vin == null || vin.length() == 0) {
            return null;
        }
        try {
            // The query URL is assembled from string resources plus the VIN.
            ArrayList matches = InventoryParser.parseInventory(activity.getString(R.string.appcenter)
                    + "/api/inventory_items.xml?api_key=" + activity.getString(R.string.api_key)
                    + "&bundle_id=" + activity.getString(R.string.bundle_id) + "&vin=" + vin, 1, new ArrayList());
            if (matches.size() == 0 || ((Inventory) matches.get(0)).imageUrls.length() == 0) {
                return null;
            }
            // imageUrls holds comma-separated URLs and only the first is fetched, so "a.jpg,b.jpg"
            // downloads a.jpg.
            InputStream in = new URL(((Inventory) matches.get(0)).imageUrls.split("[,]")[0]).openStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the stream in 4096-byte chunks until read returns -1, so the image may be
                // any size.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Parse, network and read errors are all caught here and reported as no photo.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(byte[] photo) {
        if (photo != null) {
            activity.vehicle.setPhoto(photo);
        }
    }
}

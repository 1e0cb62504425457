/*
 * Saves a background image for a location in the background and returns no result. The default
 * location is used only when the location mode is "default_location" and the selected location is
 * not valid; every other case uses the saved location.
 */
package com.eldevik.dealerapp.pro.logic.services;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.ImageSaver;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

final class SaveLocationTask extends AsyncTask {
    SaveLocationTask() {
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        Context[] args = (Context[]) objects;
        if (ConfigStore.getLocationMode(args[0]).equals("default_location") && !LocationManager2.isSelectedLocationValid(args[0])) {
            ImageSaver.saveBackground(LocationManager2.getDefaultLocation(args[0]), args[0]);
        } else {
            ImageSaver.saveBackground(LocationManager2.getSavedLocation(args[0]), args[0]);
        }

        return null;
    }
}

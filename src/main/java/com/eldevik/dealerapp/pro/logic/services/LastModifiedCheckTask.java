/*
 * Fetches the JSON at the app URL. When its LastModified value differs from the one kept in
 * UserPrefs, it stores the new value and starts DownloadDataTask. The parsed object sits in the
 * json field, which doInBackground writes and onPostExecute reads; AsyncTask runs onPostExecute
 * afterward on the main thread. The Boolean that fetchJson returns does not decide anything.
 */
package com.eldevik.dealerapp.pro.logic.services;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

final class LastModifiedCheckTask extends AsyncTask {
    JSONObject json;
    Context context;

    @Override
    protected final Object doInBackground(Object[] objects) {
        return fetchJson();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Nothing to compare when the download failed
        if (json == null)
            return;
        try {
            // A missing LastModified key throws JSONException here, which is printed, leaving the
            // stored value unchanged and no download started.
            if (!json.get("LastModified").equals(UserPrefs.getLastCheckForUpdate2(context))) {
                UserPrefs.setLastCheckForUpdate2(context, json.getString("LastModified"));
                new DownloadDataTask().execute(new Context[]{context});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LastModifiedCheckTask(Context context) {
        this.context = context;
    }

    private Boolean fetchJson() {
        String urlString = ApiUrls.getAppUrl(this.context);
        try {
            URL url = new URL(urlString);
            InputStream stream = (InputStream) url.getContent();
            Scanner scanner = new Scanner(stream);
            try {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole stream; an empty stream throws, and the generic catch returns false with
                // json still null.
                json = new JSONObject(scanner.useDelimiter("\\A").next());
            } finally {
                scanner.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}

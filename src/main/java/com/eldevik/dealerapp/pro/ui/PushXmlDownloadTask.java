/*
 * Downloads the push message XML into pushmsgs.xml using the context and URL in a PushMessageFile.
 * onPreExecute builds the URL and stores it in store.url before the worker step reads it back. The
 * base is the appcenter and api_push resources followed by api_key, bundle_id and a fixed
 * version=2.1. When a customer id other than "none" is stored, &customer_id= is appended. Download
 * failures are only printed.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.io.IOException;
import java.net.MalformedURLException;

public final class PushXmlDownloadTask extends AsyncTask {
    final PushMessageFile store;

    public PushXmlDownloadTask(PushMessageFile pushmessagefile)
    {
        store = pushmessagefile;
    }

    private Void downloadXml() {
        Thread.currentThread().setName("PushXMLDownload DownloadXMLAsync(AsyncTask)");
        // When offline nothing is downloaded, and any existing pushmsgs.xml is left as it is.
        if(BitmapLoader.isOnline(store.context)) {
            try {
                BitmapLoader.downloadToFile("pushmsgs.xml", store.url, store.context);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected final Object doInBackground(Object params[]) {
        return downloadXml();
    }

    @Override
    protected final void onPreExecute() {
        Context context = store.context;
        StringBuilder query = new StringBuilder();
        String base = context.getString(R.string.appcenter);
        base += context.getString(R.string.api_push);
        // With api_key K and bundle_id B this appends api_key=K&bundle_id=B&version=2.1 directly
        // after the api_push path; no separator is added here.
        base += query.append("api_key=").append(context.getString(R.string.api_key)).append("&bundle_id=").append(context.getString(R.string.bundle_id)).append("&version=2.1").toString();
        store.url = base;

        String customerId = UserPrefs.getCustomerId(store.context, "none");
        // "none" is the value passed to getCustomerId for comparison here, and the comparison
        // ignores case; any other value adds the customer_id parameter.
        if(!customerId.equalsIgnoreCase("none"))
        {
            StringBuilder stringbuilder = new StringBuilder();
            String baseUrl = store.url;
            String fullUrl = stringbuilder.append(baseUrl).append("&customer_id=").append(UserPrefs.getCustomerId(store.context)).toString();
            store.url = fullUrl;
        }
        super.onPreExecute();
    }
}

/*
 * Downloads remote data in the background, then hands the same Context to SaveLocationTask once
 * done. The first download passes BitmapLoader.downloadXml a URL built from string resources. The
 * second writes the content at the app URL to MainData.json through BitmapLoader.downloadToFile.
 */
package com.eldevik.dealerapp.pro.logic.services;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.io.IOException;

final class DownloadDataTask extends AsyncTask {
    DownloadDataTask() {
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // The cast holds because callers give execute a Context[] itself, which becomes the
        // varargs array; contexts passed as separate arguments would arrive in an Object[] and
        // throw ClassCastException.
        return downloadAndSaveData((Context[]) objects);
    }

    @Override
    protected final void onPostExecute(Object o) {
        new SaveLocationTask().execute(new Context[]{(Context) o});
    }

    private static Context downloadAndSaveData(Context... args) {
        try {
            Context context = args[0];
            BitmapLoader.downloadXml(
                    String.format(
                            "%s%sapi_key=%s&app_type=%s&bundle_id=%s&testing=%s&version=%s",
                            context.getString(R.string.appcenter), context.getString(R.string.api_path),
                            context.getString(R.string.api_key), context.getString(R.string.liteOrPro),
                            context.getString(R.string.bundle_id), context.getString(R.string.testing),
                            context.getString(R.string.version)),
                    args[0]);

            BitmapLoader.downloadToFile("MainData.json", ApiUrls.getAppUrl(args[0]), args[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The context is returned even after an IOException, so SaveLocationTask still runs; an
        // exception in downloadXml skips the MainData.json download.
        return args[0];
    }
}

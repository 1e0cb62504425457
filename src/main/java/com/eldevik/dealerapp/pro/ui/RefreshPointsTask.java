/*
 * Background task for the points screen image. Unless offline mode is on, it downloads the
 * activity's image when needed, then shows the cached image on the UI thread.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;

final class RefreshPointsTask extends AsyncTask {
    final NCompassTracActivity activity;

    RefreshPointsTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        boolean isOffline = UserPrefs.isOffLineMode(activity.context);
        boolean isDateSame = UserPrefs.isDevDateSame(activity.context);

        if (!isOffline) {
            boolean dealersListIsLoaded = NCompassTracActivity.isImageCached(activity);

            // The download is skipped only when the image is cached and isDevDateSame is true. A
            // cached image with a changed date is still downloaded again.
            if (!(dealersListIsLoaded && isDateSame)) {
                NCompassTracActivity.downloadImage(activity);
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        NCompassTracActivity.showCachedImage(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

/**
 * Downloads the rewards program image unless this location's copy is already cached, then fades
 * the cached file in.
 */
final class LoadRewardsTask extends AsyncTask<Void, Void, Void> {
    final NCompassTracActivity activity;

    LoadRewardsTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        Thread.currentThread().setName("NCompassTracActivity - LoadRewardsImage (AsyncTask)");
        if (!NCompassTracActivity.isImageCached(activity)) {
            NCompassTracActivity.downloadImage(activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        NCompassTracActivity.showCachedImage(activity);
    }
}

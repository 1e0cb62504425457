/*
 * Splash-screen step started by DownloadXmlTask: it shows "Downloading Icons", downloads location
 * images in the background unless SplashScreen.cachedFlag is set, and always reports true.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

final class DownloadIconsTask extends AsyncTask<Void, Void, Boolean> {

    private final SplashScreen screen;

    DownloadIconsTask(SplashScreen splash){
        this.screen = splash;
    }

    @Override
    protected void onPreExecute() {
        screen.progressText.setText("Downloading Icons");
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("SplashScreen - DownloadIcons (AsyncTask)");
        if (!SplashScreen.cachedFlag) {
            screen.downloadLocationImages();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The next step, DownloadLinkImagesTask, starts here on the main thread, only after the
        // background work has returned.
        new DownloadLinkImagesTask(screen).execute();
        super.onPostExecute(result);
    }
}

/*
 * Splash-screen step for the pro build: it shows "Configuring Menu", runs screen.updateMainData in
 * the background and then starts BackgroundImageDownloadTask on the main thread.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

final class DownloadMainDataTask extends AsyncTask<Void, Void, Boolean> {

    private final SplashScreen screen;

    DownloadMainDataTask(SplashScreen splash){
        this.screen = splash;
    }

    @Override
    protected void onPreExecute() {
        screen.progressText.setText("Configuring Menu");
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("SplashScreen - DownloadMainData (AsyncTask)");
        // Unlike the image steps, this runs even when SplashScreen.cachedFlag is set.
        screen.updateMainData();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        new BackgroundImageDownloadTask(screen).execute();
        super.onPostExecute(result);
    }
}

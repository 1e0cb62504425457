/*
 * Splash-screen step started by DownloadIconsTask: it shows a progress label, downloads link
 * images in the background unless SplashScreen.cachedFlag is set, then picks what runs next.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

import com.eldevik.dealerapp.R;

final class DownloadLinkImagesTask extends AsyncTask<Void, Void, Boolean> {

    private final SplashScreen screen;

    DownloadLinkImagesTask(SplashScreen splashScreen){
        this.screen = splashScreen;
    }

    @Override
    protected void onPreExecute() {
        screen.progressText.setText("Configuring Links...");
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Thread.currentThread().setName("SplashScreen - DownloadLinkImages (AsyncTask)");
        if(!SplashScreen.cachedFlag){
            screen.downloadLinkImages();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A liteOrPro resource equal to "pro" in any case continues with DownloadMainDataTask; any
        // other value ends the chain by calling screen.onDataLoaded directly.
        if(screen.getResources().getString(R.string.liteOrPro).equalsIgnoreCase("pro")){
            new DownloadMainDataTask(screen).execute();
        }else{
            screen.onDataLoaded();
        }
        super.onPostExecute(result);
    }
}

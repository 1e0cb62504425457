/*
 * Fetches the location xml off the main thread, passing its first string parameter to
 * BitmapLoader.downloadXml. Back on the main thread it refreshes screen.helper, loads and applies
 * the location, and starts DownloadIconsTask to continue the splash chain.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.io.IOException;

final class DownloadXmlTask extends AsyncTask<String, Void, Boolean> {

    final SplashScreen screen;
    Context context;
    Boolean debug;

    DownloadXmlTask(SplashScreen splash){
        this.screen = splash;
        this.context = screen.context;
        // The flag is read once here, so a later change to SplashScreen.cachedFlag does not affect
        // this task.
        this.debug = SplashScreen.cachedFlag;
    }

    @Override
    protected void onPreExecute() {
        screen.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadXml(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // These steps run after every attempt, since downloadXml returns true even when it skips
        // the download or the asset copy fails.
        screen.helper.refresh();
        screen.loadLocations();
        screen.applyLocation();
        new DownloadIconsTask(screen).execute();
        super.onPostExecute(result);
    }

    /**
     * Downloads the dealer data xml when the network is available (unless the flag is set).  If
     * the network is not available, on first run it copies the bundled apps.xml from the assets.
     */
    private Boolean downloadXml(String... dealerId){
        Thread.currentThread().setName("SplashScreen - DownloadXML (AsyncTask)");
        if(screen.isOnline()){
            if (!debug) {
                BitmapLoader.downloadXml(dealerId[0], context);
            }
        }else{
            if (screen.firstRun) {
                try {
                    BitmapLoader.saveXml(screen.context, screen.getAssets().open("apps.xml"), "apps.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}

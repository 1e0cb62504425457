/*
 * Decides whether the cached splash backgrounds can be reused, then starts the location XML
 * download. The worker step asks BitmapLoader.checkDevCenterDate while the activity is online and
 * keeps the answer in the result field. On the UI thread that answer is copied into the static
 * SplashScreen.cachedFlag. The flag is cleared when versionMatches is false, or, when firstRun is
 * false, when the saved location's background file is missing. The flag is then stored through
 * UserPrefs, and DownloadXmlTask is launched with a URL built from string resources.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.io.File;

final class DevCenterDateTask extends AsyncTask {
    final SplashScreen activity;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask runs these in that order,
     * so onPostExecute sees the value.
     */
    Boolean result = false;

    DevCenterDateTask(SplashScreen splashscreen)
    {
        activity = splashscreen;
    }

    protected final Object doInBackground(Object params[])
    {
        Thread.currentThread().setName("SplashScreen - CheckDevCenterDate (AsyncTask)");
        // When this check is skipped, result stays false.
        if(activity.isOnline())
        {
            result = BitmapLoader.checkDevCenterDate(activity.context, true);
        }
        // The return value is always true; the real outcome travels in the result field.
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object done)
    {
        Boolean flag = (Boolean)done;
        SplashScreen.cachedFlag = result;
        if(!SplashScreen.versionMatches)
        {
        	SplashScreen.cachedFlag = false;
        }
        if(!activity.firstRun)
        {
            Context context = activity.context;
            // The expected file is "Background" + saved location id + ".png" in the app's private
            // files; for location id 12 that is Background12.png.
            File file = context.getFileStreamPath((new StringBuilder()).append("Background").append(LocationManager2.getSavedLocation(context).id).append(".png").toString());
            if(!file.exists())
            {
                SplashScreen.cachedFlag = false;
            }
        }
        UserPrefs.setDevDateSame(activity.context, SplashScreen.cachedFlag);
        if(!SplashScreen.cachedFlag)
        {
            activity.progressText.setText("Loading");
        }
        // The app-center base and API path come first, then a query of api_key, app_type,
        // bundle_id, testing and version, each read from resources.
        String initialUrl = (new StringBuilder())
        		.append(activity.getString(R.string.appcenter))
        		.append(activity.getString(R.string.api_path))
        		.append("api_key=").append(activity.getString(R.string.api_key))
        		.append("&app_type=").append(activity.getString(R.string.liteOrPro))
        		.append("&bundle_id=").append(activity.getString(R.string.bundle_id))
        		.append("&testing=").append(activity.getString(R.string.testing))
        		.append("&version=").append(activity.getString(R.string.version)).toString();

        // THREAD_POOL_EXECUTOR lets this download run alongside other tasks instead of queuing
        // behind them on the default serial executor.
        new DownloadXmlTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { initialUrl });
        super.onPostExecute(flag);
    }

    protected final void onPreExecute()
    {
        activity.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;

/**
 * Downloads backgrounds when cached data cannot be reused, then decides whether a local profile
 * needs migrating.
 */
final class BackgroundImageDownloadTask extends AsyncTask {
    final SplashScreen activity;

    private BackgroundImageDownloadTask(SplashScreen splashscreen)
    {
        activity = splashscreen;
    }

    BackgroundImageDownloadTask(SplashScreen splashscreen, byte byte0)
    {
        this(splashscreen);
    }

    protected final Object doInBackground(Object aobj[])
    {
        Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
        // Skipped when DevCenterDateTask found the cached data reusable.
        if(!SplashScreen.cachedFlag)
        {
            SplashScreen.access$2300(activity);
        }
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        activity.settingsHolder = new ImageCache(activity.context);
        Context context = activity.context;
        String customID = UserPrefs.getCustomerId(context);
        String s = UserPrefs.getFirstName(context);
        boolean flag = false;
        // A stored first name with customer id "0" marks a profile without a server account. It is
        // migrated only if the selected index is not 9999; otherwise start-up goes on through
        // access$2500.
        if(customID.equals("0") && !s.equalsIgnoreCase(""))
        {
            flag = true;
        }
        if(flag && LocationManager2.getSelectedIndex(activity.context) != 9999)
        {
            new MigrateProfileTask(activity, (byte)0).execute(new Void[0]);
        } else
        {
            SplashScreen.access$2500(activity);
        }
        super.onPostExecute(void1);
    }

    protected final void onPreExecute()
    {
        activity.progressText.setText("Downloading Backgrounds...");
        super.onPreExecute();
    }
}

/*
 * Part of the splash start-up: shows a progress label, saves background images in the background,
 * then picks the next step on the UI thread. The worker step saves one background per location
 * from LocationManager2.getLocations, unless the static SplashScreen.cachedFlag is already true.
 * DevCenterDateTask writes cachedFlag, so it must be settled before this task runs. Afterwards the
 * task builds an ImageCache into the activity's settingsHolder and hands control to
 * MigrateProfileTask or to the activity's onDataLoaded.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.ImageSaver;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.util.List;

final class BackgroundImageDownloadTask extends AsyncTask {
    final SplashScreen activity;

    BackgroundImageDownloadTask(SplashScreen splashscreen)
    {
        activity = splashscreen;
    }

    protected final Object doInBackground(Object params[])
    {
        Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
        // When cachedFlag is true no images are saved, and whatever backgrounds are already on
        // disk are used.
        if(!SplashScreen.cachedFlag)
        {
            for (AppConfig location : (List<AppConfig>) LocationManager2.getLocations(activity.context))
            {
                ImageSaver.saveBackground(location, activity.context);
            }
        }
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        Void void1 = (Void)result;
        // settingsHolder is set here, before either branch below, so it is ready whichever path
        // runs next.
        activity.settingsHolder = new ImageCache(activity.context);
        Context context = activity.context;
        String customID = UserPrefs.getCustomerId(context);
        String firstName = UserPrefs.getFirstName(context);
        boolean flag = false;
        // A stored first name with customer id "0" marks a profile without a server account. It is
        // migrated only if the selected index is not 9999; otherwise start-up goes on through
        // onDataLoaded.
        if(customID.equals("0") && !firstName.equalsIgnoreCase(""))
        {
            flag = true;
        }
        if(flag && LocationManager2.getSelectedIndex(activity.context) != 9999)
        {
            new MigrateProfileTask(activity).execute(new Void[0]);
        } else
        {
            activity.onDataLoaded();
        }
        super.onPostExecute(void1);
    }

    protected final void onPreExecute()
    {
        activity.progressText.setText("Downloading Backgrounds...");
        super.onPreExecute();
    }
}

/*
 * Downloads the selected location's background image off the main thread after a location is
 * picked, then moves on to the next screen. onPreExecute shows the loading layout and disables
 * clicks on the location list. doInBackground saves the background through ImageSaver when the
 * device is online. onPostExecute then either starts a LocationProgressTask on the saved image or,
 * after a failure or when offline, opens the main tabs directly.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.ImageSaver;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class LocationImageLoadTask extends AsyncTask
{
    final LocationSelectorActivity activity;
    LocationImageLoadTask(final LocationSelectorActivity locationSelectorActivity)
    {
        this.activity = locationSelectorActivity;
    }

    protected final Object doInBackground(final Object[] params)
    {
        // Naming the thread makes this work easy to find in thread dumps and logs.
        Thread.currentThread().setName("LocationSelectionActivity - DownloadLocationImage (AsyncTask)");
        // When offline, the download is skipped and false is returned, which leads straight to the
        // main tabs.
        if (BitmapLoader.isOnline(this.activity.context))
            return Boolean.valueOf(ImageSaver.saveBackground(LocationManager2.getSavedLocation(this.activity.context),
                    this.activity.context));
        else
            return Boolean.valueOf(false);
    }

    protected final void onPostExecute(final Object isSuccess)
    {
        final Boolean isSucc = (Boolean) isSuccess;
        if (isSucc)
            new LocationProgressTask(this.activity).execute(this.activity.context, Integer.valueOf(1),
                    HomeBackgrounds.loadBackground(this.activity.context), FileNames.getBlurredBackgroundFileName(this.activity.context));
        else
        {
            Log.d("TEST", "Couldn't find images!");
            LocationSelectorActivity.openMainTabs(this.activity);
        }
        super.onPostExecute(isSuccess);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        ((RelativeLayout) this.activity.findViewById(R.id.LocationSelectorLoadingLayout)).setVisibility(View.VISIBLE);
        this.activity.locationList.setClickable(false);
    }
}

/*
 * Runs BitmapLoader.checkDevCenterDate in the background. Then, on the main thread, it starts
 * DownloadDataTask when that call returned false and LastModifiedCheckTask otherwise, and records
 * the current time as the last update check.
 */
package com.eldevik.dealerapp.pro.logic.services;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.util.Calendar;

public final class UpdateCheckTask extends AsyncTask {
    Boolean result;
    private Context context;

    @Override
    protected final Object doInBackground(Object[] objects) {
        result = BitmapLoader.checkDevCenterDate(this.context, false);

        return true;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        // The field set in doInBackground chooses the branch; the argument is always true, since
        // doInBackground returns true.
        if (!this.result)
            new DownloadDataTask().execute(new Context[]{context});
        else
            new LastModifiedCheckTask(context).execute(new Boolean[]{result});

        UserPrefs.setLastCheckForUpdate(context, Calendar.getInstance().getTimeInMillis());

        super.onPostExecute(result);
    }

    public UpdateCheckTask(Context context) {
        this.context = context;
    }
}

package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;

final class LoadDataTask extends AsyncTask {
    final MailActivity activity;

    LoadDataTask(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        boolean isOffline = UserPrefs.isOffLineMode(activity.context);
        boolean isDateSame = UserPrefs.isDevDateSame(activity.context);

        // Offline mode skips the fetch entirely. Online, the location image is saved again unless
        // it is already stored and the stored date still matches.
        if (!isOffline) {
            boolean departmentsLoaded = MailActivity.hasLocationImage(activity);
            if (!(departmentsLoaded && isDateSame)) {
                MailActivity.downloadLocationImage(activity);
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // Runs on the UI thread whether or not a save happened.
        MailActivity.showLocationImage(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

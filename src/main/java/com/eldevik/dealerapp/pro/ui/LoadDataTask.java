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

        // Offline mode skips the fetch entirely. Online, departments are saved again unless they
        // are already loaded and the stored date still matches.
        if (!isOffline) {
            boolean departmentsLoaded = activity.departmentsListIsLoaded();
            if (!(departmentsLoaded && isDateSame)) {
                activity.saveDepartmentsList();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // Runs on the UI thread whether or not a save happened.
        activity.onDepartmentsListLoaded();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

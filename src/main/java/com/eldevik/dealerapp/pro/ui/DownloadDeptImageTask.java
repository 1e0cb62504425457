/*
 * Runs HoursActivity.saveDepartmentBackground on a background thread, then loadBackground on the
 * UI thread, so the background is loaded only after the save call has returned.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

final class DownloadDeptImageTask extends AsyncTask {
    final HoursActivity activity;

    DownloadDeptImageTask(HoursActivity hoursActivity) {
        this.activity = hoursActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The named thread makes this work identifiable in thread dumps and debuggers.
        Thread.currentThread().setName("HoursActivity - DownloadDeptImage (AsyncTask)");
        this.activity.saveDepartmentBackground();
        return null;
    }

    @Override
    protected final void onPostExecute(Object voidResult) {
        // doInBackground always returns null, so this cast cannot fail.
        Void result = (Void) voidResult;
        this.activity.loadBackground();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

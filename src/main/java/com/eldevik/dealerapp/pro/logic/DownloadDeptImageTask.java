/*
 * Downloads the department background image through the AboutUsController on a background thread,
 * then shows it on the UI thread. Unlike DownloadBackgroundImagesTask, it checks neither offline
 * mode nor whether the file already exists.
 */
package com.eldevik.dealerapp.pro.logic;

import android.os.AsyncTask;

final class DownloadDeptImageTask extends AsyncTask {

    private final AboutUsController manager;

    DownloadDeptImageTask(AboutUsController manager) {
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("ContactUsMenuManger - DownloadDeptImage (AsyncTask)");

        // Now download the department specific background image
        manager.saveDepartmentImage();
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The raw AsyncTask hands the result over as Object; doInBackground always returns null,
        // so the cast to Void cannot fail.
        Void value = (Void) result;
        // Now update the gui with this image
        manager.showDepartmentImage();
        super.onPostExecute(value);
    }
}

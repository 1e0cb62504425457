/*
 * POSTs the staff ids checked in the tutorial activity's adapter for the stored customer, shows a
 * toast if that did not succeed, and then finishes the activity either way.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.io.IOException;

final class TutorialDownloadTask extends AsyncTask<Void, Void, Void> {

    final StaffDirectoryTutorialActivity tutorialActivity;
    Context context;
    private boolean saved;

    TutorialDownloadTask(StaffDirectoryTutorialActivity a) {
        tutorialActivity = a;
    }

    @Override
    protected void onPreExecute() {
        // The context is read on the main thread before the background request, which needs it to
        // build the URL.
        context = tutorialActivity.context;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return downloadTutorialData();
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!saved) {
            Toast.makeText(context, "Could not save the staff selection.", Toast.LENGTH_LONG).show();
        }
        tutorialActivity.finish();
        super.onPostExecute(result);
    }

    private Void downloadTutorialData() {
        try {
            HttpRequest request = new HttpRequest(ApiUrls.getCustomersStaffUrl(context, UserPrefs.getCustomerId(context), tutorialActivity.adapter.getCheckedIds()));
            // saved becomes true only when isSuccessful reports so; an IOException leaves it
            // false, which triggers the toast.
            saved = request.setPostMethod().isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

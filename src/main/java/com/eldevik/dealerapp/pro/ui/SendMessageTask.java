/*
 * Task that shows a sending overlay, then checks isServerOnline on a worker thread and calls
 * sendMessage only when it returns true, recording the outcome in success. On the UI thread it
 * hides the overlay. It then either logs send_succeeded and finishes the activity, or logs
 * send_failed and shows a toast.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class SendMessageTask extends AsyncTask {
    boolean success;

    final MailActivity activity;

    SendMessageTask(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        Thread.currentThread().setName("MailActivity - SendMessage (AsyncTask)");
        // The message is sent only when the server reports it is online; otherwise nothing is
        // posted.
        if (activity.isServerOnline()) {
            activity.sendMessage();
            // success reflects only the online check: it is true whenever sendMessage returns
            // without throwing.
            success = true;
        } else {
            success = false;
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The overlay is hidden first, whatever the outcome.
        activity.sendingImageLayout.setVisibility(View.GONE);
        super.onPostExecute((Void) result);
        if (success) {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "action_result", "send_succeeded");
            ((Activity) activity.context).finish();
        } else {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "action_result", "send_failed");
            Toast.makeText(activity.getApplicationContext(), "Sorry! Sending of message failed. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.sendingImageLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}

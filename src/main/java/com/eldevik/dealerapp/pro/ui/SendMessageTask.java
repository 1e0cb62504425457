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
        // The message is saved only after sendMessage reports success. A failed send stores
        // nothing.
        if (activity.sendMessage()) {
            activity.saveMessage();
            success = true;
        } else {
            success = false;
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Hidden before either outcome, so the progress view never stays up.
        activity.progressView.setVisibility(View.GONE);
        super.onPostExecute((Void) result);
        if (success) {
            Analytics.trackEvent(activity.context, activity.screenName, "action_result", "send_succeeded");
            ((Activity) activity.context).finish();
        } else {
            Analytics.trackEvent(activity.context, activity.screenName, "action_result", "send_failed");
            Toast.makeText(activity.getApplicationContext(), "Sorry! Sending of message failed. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}

/*
 * Background task that fetches the notification settings map through ApiClient off the UI thread.
 * Back on the UI thread it fills the activity's switches from that map, stores it as the
 * activity's settingsMap and fades out the loading overlay.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;

import java.util.HashMap;

final class NotificationSettingsLoadTask extends AsyncTask {
    HashMap settings;
    final NotificationSettingsActivity activity;

    NotificationSettingsLoadTask(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        Thread.currentThread().setName("NotificationSettings-DownloadNotificationsSettings (AsyncTask)");
        // The map is kept in a field because doInBackground returns null, and onPostExecute reads
        // the field once the work is done.
        settings = ApiClient.getNotificationSettings(activity.activityContext);

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        NotificationSettingsActivity.populateSwitches(activity, settings);

        activity.settingsMap = settings;

        Animation fade_out_anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out_anim);
        activity.loadingLayout.startAnimation(fade_out_anim);
        activity.loadingLayout.setVisibility(View.GONE);

        super.onPostExecute((Void) result);
    }
}

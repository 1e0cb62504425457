package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;

import java.util.HashMap;

/**
 * Sends each switch whose state differs from the loaded settings to the server, then records the
 * sent values as the loaded ones. A setting missing from the loaded map counts as on, as in
 * populateSwitches.
 */
final class NotificationSettingsSaveTask extends AsyncTask<Void, Void, Void> {
    final NotificationSettingsActivity activity;
    Context context;
    HashMap settings;
    boolean sales;
    boolean service;
    boolean general;

    NotificationSettingsSaveTask(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Switch states are read on the UI thread before the background work starts.
        context = activity.activityContext;
        settings = activity.settingsMap != null ? activity.settingsMap : new HashMap();
        sales = activity.salesSwitch.isChecked();
        service = activity.serviceSwitch.isChecked();
        general = activity.generalSwitch.isChecked();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        Thread.currentThread().setName("NotificationSettings-SaveNotificationsSettings (AsyncTask)");
        saveIfChanged("sales", sales);
        saveIfChanged("service", service);
        saveIfChanged("general", general);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        activity.settingsMap = settings;
        activity.loadingLayout.setVisibility(View.GONE);
    }

    private void saveIfChanged(String setting, boolean on) {
        boolean saved = !settings.containsKey(setting) || Boolean.parseBoolean((String) settings.get(setting));
        if (saved != on) {
            ApiClient.updateNotificationSetting(context, setting, String.valueOf(on));
            settings.put(setting, String.valueOf(on));
        }
    }
}

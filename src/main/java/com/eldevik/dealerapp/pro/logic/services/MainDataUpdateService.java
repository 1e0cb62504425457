package com.eldevik.dealerapp.pro.logic.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

public class MainDataUpdateService extends IntentService {
    public MainDataUpdateService() {
        super("MainDataUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        startUpdate();
    }

    /**
     * Starts the update check when a network is available; otherwise it tries again after 5000 ms
     * through RetryUpdateRunnable.
     */
    final void startUpdate() {
        if (BitmapLoader.isOnline(this))
            new UpdateCheckTask(this).execute(new String[0]);
        else
            new Handler().postDelayed(new RetryUpdateRunnable(this), 5000);
    }
}

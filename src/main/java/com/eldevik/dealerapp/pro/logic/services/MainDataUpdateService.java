package com.eldevik.dealerapp.pro.logic.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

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
     * through RetryUpdateRunnable, posted to the main looper because this service's worker
     * looper quits once onHandleIntent returns.
     */
    final void startUpdate() {
        if (BitmapLoader.isOnline(this))
            new UpdateCheckTask(this).execute(new String[0]);
        else
            new Handler(Looper.getMainLooper()).postDelayed(new RetryUpdateRunnable(this), 5000);
    }
}

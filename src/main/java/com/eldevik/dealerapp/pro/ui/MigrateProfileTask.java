/*
 * Shows "Migrating user profile...", runs the settings holder's profile migration in the
 * background, and once it returns calls screen.onDataLoaded on the main thread.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

final class MigrateProfileTask extends AsyncTask<Void, Void, Boolean> {

    final SplashScreen screen;

    MigrateProfileTask(SplashScreen splash){
        this.screen = splash;
    }

    @Override
    protected void onPreExecute() {
        screen.progressText.setText("Migrating user profile...");
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("SplashScreen - MigrateUserProfile (AsyncTask)");
        // The result is always true; nothing here checks whether the migration worked.
        screen.settingsHolder.migrateUserProfile();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        screen.onDataLoaded();
        super.onPostExecute(result);
    }
}

package com.eldevik.dealerapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Push registration. register() gets a push token from the push service when none is stored yet
 * and registers the device with the dealer server; refresh() asks the push service for the current
 * token again and re-registers it.
 */
public final class RegistrationManager {
	final Context context;

	public RegistrationManager(Activity activity) {
		context = activity.getApplicationContext();
	}

	public final void register() {
		new RegisterTask(false).execute();
	}

	public final void refresh() {
		new RegisterTask(true).execute();
	}

	final class RegisterTask extends AsyncTask<Void, Void, String> {
		final boolean renewToken;

		RegisterTask(boolean renew) {
			renewToken = renew;
		}

		@Override
		protected final String doInBackground(Void... params) {
			Thread.currentThread().setName("RegistrationManager - register (AsyncTask)");
			try {
				String regId = UserPrefs.getRegId(context);
				if (renewToken || regId == null || regId.equals("")) {
					regId = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id));
					UserPrefs.setRegId(context, regId);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return ApiClient.registerDevice(context);
		}

		@Override
		protected final void onPostExecute(String result) {
			Log.d("TEST", "Device registration: " + result);
		}
	}
}

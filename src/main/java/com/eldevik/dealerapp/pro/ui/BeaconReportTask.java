/*
 * Reports a major/minor pair to the server's beacons endpoint with a POST in the background,
 * adding the uuid from stored data and the registration token. The response is only checked for
 * success, and any IOException is printed.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.MainDataReader;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.io.IOException;

final class BeaconReportTask extends AsyncTask<Integer, Void, Void>
{
	final ActionBarTabs tabs;

	BeaconReportTask(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	protected final Void doInBackground(Integer[] params) {
		return reportBeacon(params);
	}

	private Void reportBeacon(Integer[] params) {
		try {
			Context context = this.tabs.context;
			String uuid = MainDataReader.getBeaconUuid(this.tabs.context);
			// Callers must pass at least two integers, major then minor; fewer would throw an
			// exception that is not caught here.
			int major = params[0].intValue();
			int minor = params[1].intValue();
			String url = context.getString(R.string.mLinkAppCenter) + "/api/beacons?uuid=" + uuid + "&ma=" + major + "&mi=" + minor + "&token=" + UserPrefs.getRegId(context) + "&platform=android";
			new HttpRequest(url).setPostMethod().isSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

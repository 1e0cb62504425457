/*
 * Fetches staff directory data for the saved location into a private file while a loading overlay
 * covers the tabs screen. onPreExecute finds and shows the overlay, doInBackground copies the
 * response, and onPostExecute hides the overlay after choosing between the add-staff dialog and
 * the initial tab by the stored staff list. The overlay field is set only in onPreExecute, so the
 * task must be started through execute.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.StaffLoader;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

final class BeaconImageDownloadTask extends AsyncTask<Void, Void, Void>
{
	RelativeLayout loadingLayout;
	final ActionBarTabs tabs;

	BeaconImageDownloadTask(ActionBarTabs actionBarTabs)
	{
		tabs = actionBarTabs;
	}

	@Override
	protected final void onPreExecute() {
		this.loadingLayout = ((RelativeLayout)this.tabs.findViewById(R.id.ActionBarTabsLoadingLayout));
		// VISIBLE here, GONE in onPostExecute. Both run on the UI thread.
		this.loadingLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		return downloadFile();
	}

	@Override
	protected final void onPostExecute(Void result) {
		// This runs even after a failed download, so the choice rests on whatever staff list loads
		// at that point.
		if (StaffLoader.loadStaffList(this.tabs.context).size() > 0) {
			this.tabs.showAddStaffDialog();
		} else this.tabs.loadInitialTab();
		this.loadingLayout.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	private Void downloadFile() {
		try {
			URL url;
			// Without a stored profile id the plain list is fetched, otherwise the profile-specific one.
			if (UserPrefs.getCustomerId(this.tabs.context, "null").equalsIgnoreCase("null"))
				url = new URL(ApiUrls.getStaffGroupedUrl(this.tabs.context, LocationManager2.getSavedLocation(this.tabs.context).id));
			else {
				url = new URL(ApiUrls.getStaffProfileGroupedUrl(this.tabs.context, LocationManager2.getSavedLocation(this.tabs.context).id, UserPrefs.getCustomerId(this.tabs.context)));
			}
			BufferedInputStream input = new BufferedInputStream(url.openStream());
			try {
				// MODE_PRIVATE overwrites any earlier file for this location.
				FileOutputStream output = this.tabs.context.openFileOutput(FileNames.getStaffDirectoryDataFileName(LocationManager2.getSavedLocation(this.tabs.context).id), Context.MODE_PRIVATE);
				try {
					// Each read fills at most 1024 bytes and only the count read is written, e.g.
					// a final read of 300 bytes writes 300; a result of -1 ends the copy.
					byte[] buffer = new byte[1024];
					for (int read = input.read(buffer, 0, 1024); read != -1; read = input.read(buffer, 0, 1024))
						output.write(buffer, 0, read);
				} finally {
					output.close();
				}
			} finally {
				// If opening the file throws, this outer finally still closes the input stream.
				input.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Downloads the staff directory for the saved location into a private file, then on the main
 * thread rebuilds the fragment's list and records the download time. It shows the loading layout
 * and hides the list before the download, and reverses that afterwards.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

final class StaffDirectoryLoadTask extends AsyncTask<Void, Void, Void> {

    final StaffDirectoryFragment owner;
    RelativeLayout loadingLayout;
    /**
     * Set only when the whole copy finished without an IOException; it stays false otherwise, so a
     * failed run keeps the previous timestamp.
     */
    private boolean downloaded;

    StaffDirectoryLoadTask(StaffDirectoryFragment c) {
        owner = c;
    }

    @Override
    protected void onPreExecute() {
        loadingLayout = (RelativeLayout) owner.getActivity().findViewById(R.id.StaffDirectoryFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        owner.directoryList.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return downloadStaffData();
    }

    @Override
    protected void onPostExecute(Void result) {
        // The list is rebuilt even after a failed download, from whatever StaffLoader returns.
        owner.populateList();
        loadingLayout.setVisibility(View.GONE);
        owner.directoryList.setVisibility(View.VISIBLE);
        // Recorded only after a run whose download completed. This starts the fragment's
        // 24-hour cache window.
        if (downloaded) {
            UserPrefs.setLastStaffDirectoryDownload(owner.context, LocationManager2.getSavedLocation(owner.context).id, System.currentTimeMillis());
        }
        super.onPostExecute(result);
    }

    private Void downloadStaffData(){
        try {
            URL url;
            // A stored customer id matching "null" in any case, which is also the default passed
            // here, selects the location-only URL; any other id gets the customer-specific URL.
            if (UserPrefs.getCustomerId(owner.context, "null").equalsIgnoreCase("null")) {
                url = new URL(ApiUrls.getStaffGroupedUrl(owner.context, LocationManager2.getSavedLocation(owner.context).id));
            } else {
                url = new URL(ApiUrls.getStaffProfileGroupedUrl(owner.context, LocationManager2.getSavedLocation(owner.context).id, UserPrefs.getCustomerId(owner.context)));
            }
            BufferedInputStream in = new BufferedInputStream(url.openStream());
            try {
                // MODE_PRIVATE replaces any earlier file for this location rather than appending
                // to it.
                FileOutputStream fOut = owner.context.openFileOutput(FileNames.getStaffDirectoryDataFileName(LocationManager2.getSavedLocation(owner.context).id), Context.MODE_PRIVATE);
                try {
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in chunks of up to 1024 bytes, writing only the count actually read,
                    // until read returns -1 at end of stream.
                    while ((count = in.read(data, 0, 1024)) != -1) {
                        fOut.write(data, 0, count);
                    }
                } finally {
                    // The nested finally blocks close the output and then the input even when
                    // copying throws.
                    fOut.close();
                }
            } finally {
                in.close();
            }
            downloaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

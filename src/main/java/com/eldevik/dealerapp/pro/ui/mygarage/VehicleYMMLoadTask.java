/*
 * Runs in three AsyncTask phases. Before the download it swaps the list for the progress layout on
 * the UI thread, then the download runs on a worker thread. Afterwards the result goes into the
 * activity's json, and the list is rebuilt and shown again.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.ui.servicepackages.ServicePackagesYMMActivity;

/**
 * Downloads the year/make/model list of the saved location, with the progress layout shown.
 */
final class VehicleYMMLoadTask extends AsyncTask<Void, Void, String> {

    final VehicleYMMActivity activity;
    View progressLayout;

    VehicleYMMLoadTask(VehicleYMMActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        progressLayout = activity.findViewById(R.id.servicePkgYmmProgressBarLayout);
        progressLayout.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
    }

    @Override
    protected final String doInBackground(Void... params) {
        String locationId = LocationManager2.getSavedLocation(activity.context).id;
        // The URL is the mLinkAppCenter string resource, then /api/packages/, then the saved
        // location's id, then /filters.
        return ServicePackagesYMMActivity.downloadText(activity.getString(R.string.mLinkAppCenter) + "/api/packages/" + locationId + "/filters");
    }

    @Override
    protected final void onPostExecute(String result) {
        // An empty response leaves json unchanged.
        if (result.length() > 0) {
            activity.json = result;
        }
        activity.populateList();
        progressLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}

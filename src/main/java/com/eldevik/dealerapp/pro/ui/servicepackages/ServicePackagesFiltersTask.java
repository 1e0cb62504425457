/*
 * Fetches the service-package filter text for the saved location in the background and hands it to
 * the owning ServicePackagesYMMActivity. onPreExecute shows the progress overlay and hides the
 * list. doInBackground builds the URL and downloads it. onPostExecute stores a non-empty body in
 * the activity's json field, rebuilds the list and swaps the two views back.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

final class ServicePackagesFiltersTask extends AsyncTask<Object, Object, Object> {
    final ServicePackagesYMMActivity activity;

    /**
     * Looked up in onPreExecute; AsyncTask runs that before onPostExecute, which hides it again.
     */
    RelativeLayout progressBarLayout;

    private ServicePackagesFiltersTask(ServicePackagesYMMActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one so package
     * code can create the task.
     */
    ServicePackagesFiltersTask(ServicePackagesYMMActivity paramActivity, byte unused) {
        this(paramActivity);
    }

    protected final Object doInBackground(Object[] params) {
        Context context = this.activity.context;
        String locationId = LocationManager2.getSavedLocation(this.activity.context).id;
        // Example: a saved location id of 42 gives the app-center base string followed by
        // /api/packages/42/filters.
        return ServicePackagesYMMActivity.downloadText(context.getString(R.string.mLinkAppCenter) + "/api/packages/" + locationId + "/filters");
    }

    protected final void onPostExecute(Object result) {
        String body = (String) result;
        // An empty body leaves the activity's previous json in place, yet populateList still runs.
        if (body.length() > 0)
            this.activity.json = body;
        this.activity.populateList();
        this.progressBarLayout.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.VISIBLE);
        super.onPostExecute(body);
    }

    protected final void onPreExecute() {
        this.progressBarLayout = ((RelativeLayout) this.activity.findViewById(R.id.servicePkgYmmProgressBarLayout));
        this.progressBarLayout.setVisibility(View.VISIBLE);
        this.activity.listView.setVisibility(View.GONE);
        super.onPreExecute();
    }
}

/*
 * Ends location selection once the image save task completes. onPreExecute looks up the loading
 * layout, and onPostExecute hides it and opens the main tabs.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ImageSaveTask;

final class LocationProgressTask extends ImageSaveTask
{
    final LocationSelectorActivity activity;
    /**
     * Set in onPreExecute, which AsyncTask runs before onPostExecute, so it is assigned by the
     * time onPostExecute uses it.
     */
    RelativeLayout progressLayout;

    LocationProgressTask(final LocationSelectorActivity locationSelectorActivity)
    {
        this.activity = locationSelectorActivity;
    }

    protected final void onPostExecute(final Object data)
    {
        this.progressLayout.setVisibility(View.GONE);
        LocationSelectorActivity.openMainTabs(this.activity);
    }

    protected final void onPreExecute()
    {
        this.progressLayout = (RelativeLayout) this.activity.findViewById(R.id.LocationSelectorLoadingLayout);
    }
}

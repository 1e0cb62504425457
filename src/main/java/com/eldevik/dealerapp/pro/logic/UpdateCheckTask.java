/*
 * Runs the first update check off the UI thread, then chooses between the update dialog and the
 * last-modified check.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.util.Calendar;

final class UpdateCheckTask extends AsyncTask 
{
	Context context = UpdateChecker.context;
	Boolean updateAvailable;
	
	@Override
	protected final Boolean doInBackground(Object... params) 
	{
		// Stored in a field so onPostExecute can read it; doInBackground always returns true.
		updateAvailable = BitmapLoader.checkDevCenterDate(context, false);
		
		return true;
	}
	
	@Override
    protected final void onPostExecute(Object param)
	{
		Boolean result = (Boolean) param;
    	
		// A false result shows the update dialog; a true result leads to LastModifiedTask only
		// when the check was forced.
		if (!updateAvailable)
    	{
			if (UpdateChecker.progressView != null) UpdateChecker.progressView.setVisibility(android.view.View.GONE);
			UpdateChecker.showUpdateDialog();
    	}
		else if (UpdateChecker.forced)
		{
			new LastModifiedTask().execute(new Boolean[] { result });
		}
		
    	// Always update the check time
    	UserPrefs.setLastCheckForUpdate(context, Calendar.getInstance().getTimeInMillis());
    	
		super.onPostExecute(result);
    }
}

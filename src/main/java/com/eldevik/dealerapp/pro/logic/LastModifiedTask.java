package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

final class LastModifiedTask extends AsyncTask
{
	Context context = UpdateChecker.context;
	JSONObject lastModifiedJson;
	
	@Override
	protected final Boolean doInBackground(Object... params)
	{
		return fetchLastModified();
	}
	
	@Override
    protected final void onPostExecute(Object param)
	{
		// Nothing was downloaded, so there is nothing to compare
		if (lastModifiedJson == null)
		{
			if (UpdateChecker.progressView != null) UpdateChecker.progressView.setVisibility(android.view.View.GONE);
			return;
		}
		
    	try
		{
    		// Any difference from the stored stamp prompts a restart. The stored stamp is not
    		// changed here.
    		if (!lastModifiedJson.get("LastModified").equals(UserPrefs.getLastCheckForUpdate2(UpdateChecker.context)))
    		{
    			UpdateChecker.showUpdateDialog();
    		}
    		// A forced update check has prompted this, so display a response
    		else if (UpdateChecker.forced)
    		{
    			UpdateChecker.showNoUpdateDialog();
    		}
			
			// Hide the progress bar if we have a reference to it
			if (UpdateChecker.progressView != null) UpdateChecker.progressView.setVisibility(android.view.View.GONE);
			
		} 
    	catch (JSONException e) {
			// A missing LastModified key ends here; the progress view is still hidden.
			e.printStackTrace();
			if (UpdateChecker.progressView != null) UpdateChecker.progressView.setVisibility(android.view.View.GONE);
		}
    }
	
	private Boolean fetchLastModified()
	{
		String appUrl = ApiUrls.getAppUrl(context);
		
		try {
			
			URL url = new URL(appUrl);
			InputStream inputStream = (InputStream) url.getContent();
			Scanner scanner = new Scanner(inputStream);
			try {
				// The \A delimiter makes next() return the whole stream as a single token.
				String json = scanner.useDelimiter("\\A").next();
				lastModifiedJson = new JSONObject(json);
			} finally {
				scanner.close();
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Any failure leaves lastModifiedJson null, so onPostExecute only hides the progress
			// view.
			return false;
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
}

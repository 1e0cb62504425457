/*
 * Deletes the app's cache folder on a background thread. It uses the external cache when the API
 * level is above 8 and external storage reports "mounted", and the internal cache otherwise.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.File;

final class CleanCacheTask extends AsyncTask
{
	final ToolkitFragment fragment;

	CleanCacheTask(ToolkitFragment toolkitFragment)
	{
		fragment = toolkitFragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return cleanCache();
	}

	@SuppressWarnings("deprecation")
	private Void cleanCache() {
		Thread.currentThread().setName("ToolkitFragment - cleanCache (AsyncTask)");
		try {
			Context activity = this.fragment.getActivity();
			File cacheDir = null;
			if ((Build.VERSION.SDK_INT > 8) && (Environment.getExternalStorageState().equals("mounted")))
				cacheDir = activity.getExternalCacheDir();
			else {
				cacheDir = activity.getCacheDir();
			}
			// getExternalCacheDir can return null, so only an existing directory is deleted; any
			// exception is printed and the task returns null.
			if ((cacheDir != null) && (cacheDir.isDirectory()))
				ToolkitFragment.deleteRecursively(cacheDir);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Starts an update check and shows its result dialogs. checkForUpdates stores the context, forced
 * flag and progress view in static fields. UpdateCheckTask, LastModifiedTask and the dialog
 * listeners read these fields later, so checkForUpdates must run before any of them. The dialogs
 * are built on the stored context.
 */
package com.eldevik.dealerapp.pro.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class UpdateChecker 
{
	/**
	 * Held statically so the tasks and listeners, which take no arguments, can reach it.
	 */
	static Context context;
	static boolean forced;
	static View progressView;
	
	// 1 day timespan
	private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
	
	static void showUpdateDialog()
	{
		AlertDialog.Builder update = new AlertDialog.Builder(context);
		update.setTitle("Update Required");
		update.setMessage("There is an update available for this app. A restart is required to apply updates. Would you like to restart?")
				.setPositiveButton("Restart", new RestartClickListener()).setNegativeButton("Not Now", new CancelClickListener());
		update.create().show();
	}
	
	static void showNoUpdateDialog()
	{
		AlertDialog.Builder update = new AlertDialog.Builder(context);
		update.setTitle("No Update Found");
		update.setMessage("There were no new updates found.").setNeutralButton("OK", new DismissClickListener());
		update.create().show();
	}
	
	public static void checkForUpdates(Context context, View progressView)
	{
		UpdateChecker.context = context;
		UpdateChecker.forced = true;
		UpdateChecker.progressView = progressView;
		
		// Get the last time that we checked for an update
		long lastCheck = UserPrefs.getLastCheckForUpdate(UpdateChecker.context);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		
		// Because forced is set true just above, this condition always holds; e.g. a check one
		// hour after the last one still runs.
		if (((currentTime - lastCheck) > ONE_DAY_MILLIS) || (forced))
		{
			// Check for an update now and save the current time
			if (UpdateChecker.progressView != null) 
			{
				// Display progress bar
				UpdateChecker.progressView.setVisibility(View.VISIBLE);
			}
			
			// The task records the check time itself when it finishes.
			new UpdateCheckTask().execute(new String[] {});
		}
	}
}

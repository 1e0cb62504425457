/*
 * Handles the location dialog's switch button. It makes the preferred location the selected one
 * and copies the saved location's address into the preferences. It can then reopen the main tabs,
 * and it always dismisses the dialog and shows the new location name.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

/**
 * Wrap functionality for switching locations.
 */
final class GoToLocationClickListener implements View.OnClickListener {

	final LocationDialog owner;
	/**
	 * Receives showLocationDialog's bypassCheck value; promptLocationCorrection passes false, so
	 * that path never reopens the tabs.
	 */
	final boolean openActivity;
	final Dialog dialog;
	
	final String locationName;
	
	GoToLocationClickListener(final LocationDialog owner, final boolean openActivity, final Dialog dialog, 
			final String locationName) {
		this.owner = owner;
		this.openActivity = openActivity;
		this.dialog = dialog;
		this.locationName = locationName;
	}

	@Override
	public final void onClick(final View view) {
		// We have a mismatch and we want to correct it.
		
		UserPrefs.setLocationSelected(owner.context, UserPrefs.getPreferredLocation(owner.context));
		
		UserPrefs.setLocationAddress(owner.context, LocationManager2.getSavedLocation(owner.context).address);

		if(openActivity){
			final Intent intent = new Intent(owner.context, ActionBarTabs.class);
			intent.putExtra("tab",0);
			// With CLEAR_TOP, an existing ActionBarTabs in the task is reused and the activities
			// above it are finished; extra "tab" 0 selects the first tab.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.context.startActivity(intent);
		}

		dialog.dismiss();
		Toast.makeText(owner.context, "Location set to " + locationName, Toast.LENGTH_LONG).show();
	}
}

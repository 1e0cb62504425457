package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

/**
 * This class checks for the user being in the wrong location (selected vs. saved) and
 * logic around prompting to change it.
 */
public final class LocationDialog {
	
	Context context;
	/**
	 * Only the Ignore button sets this, and nothing here resets it.
	 */
	boolean dismissed;
		
	public LocationDialog(final Context context) {
		this.context = context;
		this.dismissed = false;
	}
	
	/**
	 * Is our location valid?
	 * @return T if our location is valid, F if we don't.
	 */
	public final boolean isLocationValid() {
		// Enable override or if there's no switch.
		if(ConfigStore.isLocationEnabled(context) || UserPrefs.getPreferredLocation(context, 9876) == 9876){
			// Returns true when the location switch is enabled, or when the preferred-location
			// lookup returns the default passed in. Otherwise it is true only if the selected and
			// preferred locations are equal.
			return true;
		} else if(UserPrefs.getLocationSelected(context) == UserPrefs.getPreferredLocation(context)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Displays the location change dialog.
	 */
	public final void promptLocationCorrection() {
		// Passing false means choosing the preferred location does not reopen the tabs.
		showLocationDialog(false);
	}
	
	
	/*
	 * Shows the dialog offering to switch to the preferred location, open the profile, or ignore.
	 * When bypassCheck is true, switching location also reopens the main tabs.
	 */
	public final void showLocationDialog( final boolean bypassCheck ) {
		
		final Dialog dialog = new Dialog(context);

		dialog.setContentView(R.layout.pro_location_dialog);
		dialog.setTitle("Correct Location?");
		
		final TextView dialogText = (TextView) dialog.findViewById(R.id.proLocationDialogText);
		final Button doItButton = (Button) dialog.findViewById(R.id.proLocationDialogChangeLocation);
		final Button openProfileButton = (Button) dialog.findViewById(R.id.proLocationDialogOpenProfile);
		final Button ignoreButton = (Button) dialog.findViewById(R.id.proLocationDialogIgnore);	
		
		// The preferred name comes from getCurrentLocation. The selected name below comes from
		// getSavedLocation.
		final String preferredLocationName = LocationManager2.getCurrentLocation(context).name;
		
		dialogText.setText(
		    "Your \"Preferred Location\" is currently set to " + preferredLocationName + 
		    ".\nYour currently selected location is: \"" + LocationManager2.getSavedLocation(context).name + 
		    "\"\nIn order to perform this action, you must either switch back to \"" + preferredLocationName + 
		    "\" or change the \"Preferred Location\" in your \"Profile\""
		);
		
		doItButton.setText("Go to " + preferredLocationName);
		
		doItButton.setOnClickListener(new GoToLocationClickListener(this, bypassCheck, dialog, preferredLocationName));
		openProfileButton.setOnClickListener(new OpenProfileClickListener(this, dialog));
		ignoreButton.setOnClickListener(new IgnoreClickListener(this, dialog));
		
		dialog.show();
	}
}

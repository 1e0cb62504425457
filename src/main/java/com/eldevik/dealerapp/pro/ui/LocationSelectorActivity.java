/*
 * Shows the location picker. onCreate removes the title bar, logs the screen view, sets the title
 * and background, and binds the locations from LocationManager2 to a LocationListAdapter; the same
 * list reference is also handed to LocationItemClickListener. openMainTabs opens the main tab
 * screen and finishes this one.
 */
package com.eldevik.dealerapp.pro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MainDataReader;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.LocationListAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * Lists the configured locations and passes a tapped row to LocationItemClickListener.
 */
public class LocationSelectorActivity extends Activity {
	Context context;
	
	ListView locationList;

	static void openMainTabs(final LocationSelectorActivity activity) {
		final Intent intent = new Intent(activity, ActionBarTabs.class);
		// CLEAR_TOP removes any activities above an existing ActionBarTabs instance, and finish()
		// drops this picker, so Back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shared_main);

		// Registers the app activation with the application context, separately from the
		// per-screen event logged just after.
		AppEventsLogger.activateApp(this.getApplicationContext());
		Analytics.trackScreen(this.context, "Location Selector");
		AppEventsLogger.newLogger(this.context).logEvent("Location Selector");

		final TextView title = (TextView) findViewById(R.id.locationSelectorTitle);
		title.setText(MainDataReader.getChooseLocationTitle(this.context));
		
		ImageView bgImage = (ImageView) findViewById(R.id.locationSelectorBg);
		
		bgImage.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(this.context));
		
		final ArrayList locations = (ArrayList) LocationManager2.getLocations(context);

		locationList = (ListView) findViewById(R.id.listViewLoc);
		locationList.setAdapter(new LocationListAdapter(getApplicationContext(), locations));

		locationList.setClickable(true);
		locationList.setOnItemClickListener(new LocationItemClickListener(this, locations));
	}
}

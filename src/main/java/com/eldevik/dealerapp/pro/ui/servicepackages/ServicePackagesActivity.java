/*
 * First screen of the service package flow: it lists the stored vehicles, with a footer row for a
 * custom search. Tapping a vehicle opens the package list for it, and tapping the footer opens the
 * year/make/model picker; both use request code 1. A result carrying homeButtonPressed from either
 * one closes this screen too, so pressing home deeper in the flow unwinds the whole chain.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.VehicleListAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class ServicePackagesActivity extends AppCompatActivity {
	Context context;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_packages);
		context = this;

		ActionBarHelper.setupAppCompatActionBar(this, true, "Please choose vehicle");

		Analytics.trackScreen(this, "Service Packages Garage");

        AppEventsLogger.newLogger(this).logEvent("Service Packages Garage");

		ListView vehicleList = (ListView) findViewById(R.id.ServicePackagesListView);
		VehicleStore vehicleStore = new VehicleStore(this);
		// The store is opened only for this one read and closed again before the list is built
		// from the returned vehicles.
		vehicleStore.open();
		ArrayList<Vehicle> displayVehicles = (ArrayList<Vehicle>)vehicleStore.getVehicles();
		vehicleStore.close();
		vehicleList.setAdapter(new VehicleListAdapter(context, displayVehicles));
		vehicleList.invalidate();
		vehicleList.setClickable(true);
		vehicleList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// add the Custom Selection element as last element
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View footer = inflater.inflate(R.layout.footer_service_packages_activity, null, false);

		TextView footerText = (TextView) footer.findViewById(R.id.ServicePackagesActivityFooterText);
		// Color.parseColor throws IllegalArgumentException if the saved location's theme color is
		// not a parsable color string.
		footerText.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));

		footer.setOnClickListener(new VehicleSelectionClickListener(this));
		// The footer is added after the vehicles, so vehicle rows keep positions 0 to size-1,
		// which VehicleItemClickListener uses to index displayVehicles.
		vehicleList.addFooterView(footer);

		// on consumers vehicle click, let's move to the package list for given vehicle
		vehicleList.setOnItemClickListener(new VehicleItemClickListener(this, displayVehicles));
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home here finishes without setting a result. The case has no break, so the
				// superclass is still called.
				this.finish();
		}
		// call superclass
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is read only when the result is RESULT_OK with request code 1, the code both child
		// screens are started with.
		boolean finishActivity = resultCode == RESULT_OK && requestCode ==1 && data.getBooleanExtra("homeButtonPressed", false);

		if (finishActivity) {
			this.finish();
		}
	}
}

/*
 * Shows one service package for the vehicle passed in the intent and wires up the schedule and
 * call buttons. onCreate reads the package and vehicle extras, then scans the stored vehicles to
 * set hasQualifyingVehicle, which ScheduleClickListener checks. It then loads the image with
 * Picasso, with DetailImageCallback as the fallback. The package-private fields are the state the
 * listener classes read. Pressing home returns RESULT_OK with homeButtonPressed, so the calling
 * screens close as well.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class ServicePackagesDetailActivity extends AppCompatActivity {
	ServicePackage servicePackage;
	Vehicle vehicle;
	Context context;
	ImageView image;
	private TextView description;
	private TextView scheduleButton;
	boolean hasQualifyingVehicle;
	private TextView callButton;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_packages_detail);
		context = this;

		// retrieve service package
		servicePackage = getIntent().getParcelableExtra("servicePackage");

		// retrieve chosen vehicle
		vehicle = getIntent().getParcelableExtra("chosenVehicle");

		ServicePackage selectedPackage = servicePackage;

		hasQualifyingVehicle = false;

		// All stored vehicles are checked, not just the chosen one, so the flag is true when any
		// saved vehicle fits the package.
		VehicleStore vehicleStore = new VehicleStore(context);
		vehicleStore.open();
		List<Vehicle> vehicles = vehicleStore.getVehicles();
		vehicleStore.close();
		for (int i = 0 ; i < vehicles.size() ; i++) {
			// A vehicle qualifies when the integer from getBodyStyle lies inclusively between
			// getDescription and getSummary (for example 2012 against 2010 and 2015), its
			// getDrivetrain value is in getIncludedServices, and its getOwner value is in
			// getExcludedServices. Each flag includes the one before it. Integer.valueOf throws
			// NumberFormatException on a non-numeric string.
			boolean validYear = Integer.valueOf(vehicles.get(i).getBodyStyle()) >= Integer.valueOf(selectedPackage.getDescription()) && Integer.valueOf(vehicles.get(i).getBodyStyle()) <= Integer.valueOf(selectedPackage.getSummary());
			boolean validMake = validYear && Arrays.asList(selectedPackage.getIncludedServices()).contains(vehicles.get(i).getDrivetrain());
			boolean validModel = validMake && Arrays.asList(selectedPackage.getExcludedServices()).contains(vehicles.get(i).getOwner());

			if (validYear && validMake && validModel) {
				hasQualifyingVehicle = true;
				// The first match is enough; with no stored vehicles the flag stays false.
				break;
			}
		}

		ActionBarHelper.setupAppCompatActionBar(this, true, servicePackage.getDuration());

		Analytics.trackScreen(this, "Service Package Detail");

        AppEventsLogger.newLogger(this).logEvent("Service Package Detail");

		image = (ImageView) findViewById(R.id.ServicePackagesDetailImage);
		description = (TextView) findViewById(R.id.ServicePackagesDetailDescription);
		scheduleButton = (TextView) findViewById(R.id.ServicePackagesDetailScheduleServiceBtn);
		callButton = (TextView) findViewById(R.id.ServicePackagesDetailCallPhoneBtn);

		String packageImageUrl = servicePackage.getName();
		description.setText(servicePackage.getUnit());

		Picasso.with(context).load(packageImageUrl).into(image, new DetailImageCallback(this));

		scheduleButton.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));
		callButton.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));

		scheduleButton.setOnClickListener(new ScheduleClickListener(this));

		callButton.setOnClickListener(new CallClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent result = new Intent();
				result.putExtra("homeButtonPressed", true);
				// The system back button sets no result, so callers receive RESULT_CANCELED and
				// stay open; only this path makes them finish too.
				setResult(RESULT_OK, result);
				this.finish();
		}
		// call superclass
		return super.onOptionsItemSelected(item);
	}
}

package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.aj;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.storage.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.a.a_2;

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

		VehicleStore vehicleStore = new VehicleStore(context);
		vehicleStore.open();
		List<Vehicle> vehicles = vehicleStore.getVehicles();
		for (int i = 0 ; i < vehicles.size() ; i++) {
			boolean validYear = Integer.valueOf(vehicles.get(i).getYear()) >= Integer.valueOf(selectedPackage.getStartYear()) && Integer.valueOf(vehicles.get(i).getYear()) <= Integer.valueOf(selectedPackage.getEndYear());
			boolean validMake = validYear && Arrays.asList(selectedPackage.getMakes()).contains(vehicles.get(i).getMake());
			boolean validModel = validMake && Arrays.asList(selectedPackage.getModels()).contains(vehicles.get(i).getModel());

			if (validYear && validMake && validModel) {
				hasQualifyingVehicle = true;
				break;
			}
		}

		ActionBarHelper.setupAppCompatActionBar(this, true, servicePackage.getTitle());

		Analytics.trackScreen(this, "Service Package Detail");

        a_2.b(this).a("Service Package Detail");

		image = (ImageView) findViewById(R.id.ServicePackagesDetailImage);
		description = (TextView) findViewById(R.id.ServicePackagesDetailDescription);
		scheduleButton = (TextView) findViewById(R.id.ServicePackagesDetailScheduleServiceBtn);
		callButton = (TextView) findViewById(R.id.ServicePackagesDetailCallPhoneBtn);

		String packageImageUrl = servicePackage.getImageUrl();
		description.setText(servicePackage.getDescription());

		aj.a(context).a(packageImageUrl).a(image, new DetailImageCallback(this));

		scheduleButton.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getPrimaryColor()));
		callButton.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getPrimaryColor()));

		scheduleButton.setOnClickListener(new ScheduleClickListener(this));

		callButton.setOnClickListener(new CallClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent result = new Intent();
				result.putExtra("homeButtonPressed", true);
				setResult(RESULT_OK, result);
				this.finish();
		}
		// call superclass
		return super.onOptionsItemSelected(item);
	}
}

package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

/**
 * Keeps stored vehicles and the profile up to date with what the server needs: a vehicle added
 * without a VIN decode (no acode or model id) is sent through VIN entry again before it can be
 * booked for service, and a profile saved before customer accounts existed gets one.
 */
public final class ImageCache {

	final Context context;

	public ImageCache(final Context context) {
		this.context = context;
	}

	public static boolean needsMigration(final Vehicle vehicle) {
		return isEmpty(vehicle.getWarranty()) || isEmpty(vehicle.getInsurance());
	}

	/**
	 * True while the stored vehicle has no photo.
	 */
	public static boolean needsPhotoLoad(final Vehicle vehicle) {
		return vehicle.getPhoto() == null || vehicle.getPhoto().length == 0;
	}

	/**
	 * The VIN entry screen that updates the vehicle, or null when it needs no update.
	 */
	public final Intent migrate(final Vehicle vehicle, final String source) {
		if (!needsMigration(vehicle))
			return null;
		final Intent intent = new Intent(context, VehicleInputVinActivity.class);
		intent.putExtra("fromMigration", true);
		intent.putExtra("vehicle", vehicle);
		intent.putExtra("fromWhatActivity", source);
		intent.putExtra("entryType", "manualEntry");
		return intent;
	}

	/**
	 * Shows why the vehicle must be updated; "Update Now" opens the intent from migrate.
	 */
	public final void showSuccess(final String message, final Intent intent, final View progressView) {
		progressView.setVisibility(View.GONE);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Vehicle Update Needed")
		       .setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("Update Now", new StartIntentClickListener(context, intent))
		       .setNegativeButton("Not Now", new DismissClickListener());
		builder.create().show();
	}

	public final void showSuccessMessage() {
		Toast.makeText(context, "Your vehicle information has been updated.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Creates the server customer for a profile that has a name but no customer id yet.
	 */
	public final void migrateUserProfile() {
		ApiClient.createCustomer(context);
	}

	/**
	 * Copies the decoded VIN, year, make, model, model id, trim, style and acode into the stored
	 * vehicle, saves it (and sends it to the server for a signed-up customer), then returns to the
	 * screen the update started from, which confirms it.
	 */
	public static void migrateVehicle(final Context context, final Vehicle vehicle, final Vehicle decodedVehicle, final String fromWhatActivity) {
		vehicle.setEngine(decodedVehicle.getEngine());
		vehicle.setBodyStyle(decodedVehicle.getBodyStyle());
		vehicle.setDrivetrain(decodedVehicle.getDrivetrain());
		vehicle.setOwner(decodedVehicle.getOwner());
		vehicle.setInsurance(decodedVehicle.getInsurance());
		vehicle.setBattery(decodedVehicle.getBattery());
		vehicle.setTire(decodedVehicle.getTire());
		vehicle.setWarranty(decodedVehicle.getWarranty());

		final VehicleStore vehicleStore = new VehicleStore(context);
		vehicleStore.open();
		vehicleStore.updateVehicle(vehicle.getLabel(), vehicle);
		vehicleStore.close();
		if (!UserPrefs.getCustomerId(context).equals("0")) {
			ApiClient.sendVehicleAsync(vehicle, context);
		}

		final Intent intent;
		if ("service_guide".equalsIgnoreCase(fromWhatActivity)) {
			intent = new Intent(context, ScheduleServiceGuideStep1.class);
			intent.putExtra("vehicleName", vehicle.getLabel());
			intent.putExtra("displaySuccessMessage", true);
		} else {
			intent = new Intent(context, ActionBarTabs.class);
			intent.putExtra("tab", "my_garage");
			Toast.makeText(context, "Your vehicle information has been updated.", Toast.LENGTH_LONG).show();
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private static boolean isEmpty(final String value) {
		return value == null || value.length() == 0;
	}
}

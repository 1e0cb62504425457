/*
 * Validates the first service guide step when Next is pressed, and either moves on to step 2 or
 * tells the user what is missing. The checks run in a fixed order: a saved profile first, then
 * whether the saved location services the vehicle's getDrivetrain value, then migration, then
 * package compatibility. Only the first failing check is reported. A vehicle needing migration
 * starts MigrateVehicleTask instead of step 2, and a missing vehicle yields a prompt to choose
 * one.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

import java.util.Iterator;

final class NextStep1ClickListener implements View.OnClickListener {

    final ScheduleServiceGuideStep1 step;

    NextStep1ClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        // Make sure proper values entered
        SharedPreferences sp = step.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // The sentinel default marks a missing profile. The value is written to step.firstName,
        // where ProfileClickListener reads it to choose its analytics label.
        step.firstName = sp.getString("firstName", "noProfileAvailable");

        // A missing profile is reported before every vehicle check, so the user is asked for a
        // profile even when no vehicle is chosen.
        if (step.firstName.equals("noProfileAvailable")) {
            Toast toast = Toast.makeText(step.context,
                    R.string.please_enter_your_profile_information_,
                    Toast.LENGTH_LONG);
            // Each toast in this listener sits at the top centre, offset 150 pixels down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        } else if (step.vehicle != null
                && LocationManager2.getSavedLocation(step.context)
                        .getSupportedMakes() != null
                && LocationManager2.getSavedLocation(step.context)
                        .getSupportedMakes().size() > 0
                && !LocationManager2.getSavedLocation(step.context)
                        .getSupportedMakes()
                        .contains(step.vehicle.getDrivetrain())) {

            // Reached only when the location has a non-null, non-empty list of makes that lacks
            // the vehicle's getDrivetrain value; a null or empty list puts no limit on makes.
            Iterator i = LocationManager2.getSavedLocation(step.context)
                    .getSupportedMakes().iterator();
            // Each make is trimmed and placed on its own line after a leading blank line; for
            // example, [" A", "B "] appends "\n\nA\nB" to the message.
            String makes = "\n";

            while (i.hasNext()) {
                makes += "\n" + ((String) i.next()).trim();
            }

            DialogHelper
                    .showAlert(
                            step.context,
                            "Service Not Available",
                            "This location only services the following car manufacturers: "
                                    + makes);
        } else if (step.vehicle != null) {
            // Check if vehicle needs migration
            if (!ImageCache.needsMigration(step.vehicle)) {
                // The service package comes from this step's own intent extra and is passed on
                // unchanged to step 2.
                if (ScheduleServiceGuideStep1.isPackageCompatible(
                        step.vehicle,
                        (ServicePackage) step.getIntent().getParcelableExtra(
                                "servicePackage"))) {
                    Intent intent2 = new Intent(
                            step,
                            ScheduleServiceGuideStep2.class);
                    intent2.putExtra("vehicleName", step.vehicle.getLabel());
                    intent2.putExtra("chosenVehicle", step.vehicle);
                    intent2.putExtra("couponCode", step.getIntent()
                            .getStringExtra("couponCode"));
                    intent2.putExtra("servicePackage", (Parcelable) step.getIntent()
                            .getParcelableExtra("servicePackage"));
                    // Analytics path for step 2. With getBodyStyle "A", getDrivetrain "B",
                    // getOwner "C" and getOdometer 42, it reads
                    // "/year=A/make=B/model=C/customer_vehicle_id=42"; an odometer of 0 or less
                    // drops the last tag.
                    StringBuilder ganParams2 = new StringBuilder("/year="
                            + step.vehicle.getBodyStyle() + "/make="
                            + step.vehicle.getDrivetrain() + "/model="
                            + step.vehicle.getOwner());
                    if (step.vehicle.getOdometer() > 0) {
                        ganParams2.append("/customer_vehicle_id="
                                + step.vehicle.getOdometer());
                    }
                    intent2.putExtra("ganParams", ganParams2.toString());
                    // Request code 1 keeps the step 2 result apart from the mileage screen, which
                    // UpdateOdometerClickListener starts with code 0.
                    step.startActivityForResult(intent2, 1);
                } else {
                    // The chosen vehicle passed every check except compatibility with the service
                    // package from the intent.
                    Toast toast = Toast
                            .makeText(
                                    step.context,
                                    R.string.vehicle_does_not_qualify_for_service_package,
                                    Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            150);
                    toast.show();
                }
            } else {
                // On this press step 2 is not started; the task only shows its notice when migrate
                // returns an Intent.
                new MigrateVehicleTask(step, (byte) 0).execute();
            }
        } else {
            // Reached when a profile exists but no vehicle has been chosen.
            Toast toast = Toast.makeText(step.context,
                    R.string.please_choose_a_vehicle_, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        }

    }
}

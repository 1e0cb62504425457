/*
 * Opens the package list for a tapped vehicle row, after logging which vehicle was chosen.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.util.ArrayList;

final class VehicleItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ServicePackagesActivity activity;
  final ArrayList vehicles;
  
  VehicleItemClickListener(ServicePackagesActivity paramServicePackagesActivity, ArrayList paramArrayList)
  {
    this.activity = paramServicePackagesActivity;
    this.vehicles = paramArrayList;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The label reads, for example, vehicle/year=<bodyStyle>/make=<drivetrain>/model=<owner>, with
    // /customer_vehicle_id=<odometer> appended only when getOdometer is not 0.
    String eventLabel = "vehicle/year=" + ((Vehicle)this.vehicles.get(paramInt)).getBodyStyle() + "/make=" + ((Vehicle)this.vehicles.get(paramInt)).getDrivetrain() + "/model=" + ((Vehicle)this.vehicles.get(paramInt)).getOwner();
    
    if (((Vehicle)this.vehicles.get(paramInt)).getOdometer() != 0L) {
      eventLabel = eventLabel + "/customer_vehicle_id=" + ((Vehicle)this.vehicles.get(paramInt)).getOdometer();
    }
    Analytics.trackEvent(this.activity.context, "service_packages_vehicle_selection", "button_press", eventLabel);
    
    Intent vin = new Intent(this.activity.context, ServicePackagesListActivity.class);
    // The position indexes the vehicle list given at construction. This matches the rows because
    // the only extra view is a footer placed after them.
    vin.putExtra("vehicle", (Parcelable)this.vehicles.get(paramInt));
    // Request code 1 is the code ServicePackagesActivity.onActivityResult checks for a home
    // result.
    this.activity.startActivityForResult(vin, 1);
  }
}

/*
 * Handles the footer row of the vehicle list: it logs a custom_search tap and opens the
 * year/make/model picker.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class VehicleSelectionClickListener
  implements View.OnClickListener
{
  final ServicePackagesActivity activity;
  
  VehicleSelectionClickListener(ServicePackagesActivity paramServicePackagesActivity)
  {
    this.activity = paramServicePackagesActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	  Analytics.trackEvent(activity.context, "service_packages_vehicle_selection", "button_press", "custom_search");
	  
	  Intent vin = new Intent(activity.context, ServicePackagesYMMActivity.class);
	  
	  // Request code 1 lets a home result from the picker close the vehicle screen as well.
	  activity.startActivityForResult(vin, 1);
  }
}

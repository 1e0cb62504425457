/*
 * Handles the schedule button on the detail screen. Without a qualifying vehicle it shows an
 * alert; otherwise it logs the tap and opens scheduling for the package with the chosen vehicle's
 * label.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ServiceScheduler;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;

final class ScheduleClickListener
  implements View.OnClickListener
{
  final ServicePackagesDetailActivity activity;
  
  ScheduleClickListener(ServicePackagesDetailActivity paramServicePackagesDetailActivity)
  {
    this.activity = paramServicePackagesDetailActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // hasQualifyingVehicle is set only in the detail activity's onCreate, from a scan of every
    // stored vehicle rather than just the chosen one.
    if (!this.activity.hasQualifyingVehicle)
    {
      DialogHelper.showAlert(this.activity.context, this.activity.getString(R.string.no_vehicle), this.activity.getString(R.string.need_qualifying_vehicle));
    }
    else
    {
      Analytics.trackEvent(this.activity.context, "service_package_detail", "button_press", "schedule_service/id=" + this.activity.servicePackage.getCode() + "/title=" + this.activity.servicePackage.getDuration());
      ServiceScheduler.openServiceScheduling(this.activity.context, this.activity.servicePackage, this.activity.vehicle.getLabel());
    }
  }
}

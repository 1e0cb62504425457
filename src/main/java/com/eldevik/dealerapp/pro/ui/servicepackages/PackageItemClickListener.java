/*
 * Opens the detail screen for a tapped row of the package list, after logging which package was
 * chosen.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

final class PackageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ServicePackagesListActivity activity;
  
  PackageItemClickListener(ServicePackagesListActivity paramServicePackagesListActivity)
  {
    this.activity = paramServicePackagesListActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row position indexes activity.packages directly, so the adapter rows must stay in the
    // same order as that list. The label reads, for example,
    // service_package/id=<code>/title=<duration>.
    Analytics.trackEvent(this.activity.context, "service_packages_list", "button_press", "service_package/id=" + ((ServicePackage)this.activity.packages.get(paramInt)).getCode() + "/title=" + ((ServicePackage)this.activity.packages.get(paramInt)).getDuration());
    
    Intent servicePackagesDetailIntent = new Intent(this.activity.context, ServicePackagesDetailActivity.class);
    
    servicePackagesDetailIntent.putExtra("servicePackage", (Parcelable)this.activity.packages.get(paramInt));
    servicePackagesDetailIntent.putExtra("chosenVehicle", this.activity.vehicle);
    // Request code 1 is the code ServicePackagesListActivity.onActivityResult checks before
    // passing a home-button result further up.
    this.activity.startActivityForResult(servicePackagesDetailIntent, 1);
  }
}

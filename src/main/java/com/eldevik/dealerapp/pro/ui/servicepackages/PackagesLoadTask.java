/*
 * Loads the package list for the list activity's vehicle off the main thread and switches that
 * screen between its progress, list and no-items views. onPreExecute looks up the two layouts and
 * shows only the progress view. doInBackground fetches text from the URL that ApiUrls builds from
 * the saved location and vehicle values. onPostExecute parses that text, installs the adapter and
 * click listener, and picks which view to show. The layout fields are set in onPreExecute, which
 * AsyncTask runs before onPostExecute.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.widget.ServicePackageParser;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.ServicePackageAdapter2;

import java.util.ArrayList;

final class PackagesLoadTask
  extends AsyncTask
{
  Context context;
  RelativeLayout noItemsLayout;
  RelativeLayout progressLayout;
  final ServicePackagesListActivity listActivity;
  
  PackagesLoadTask(ServicePackagesListActivity paramServicePackagesListActivity)
  {
    this.listActivity = paramServicePackagesListActivity;
    this.context = listActivity.context;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // downloadText returns an empty or partial string instead of throwing when the request fails,
    // so a failed fetch reaches onPostExecute as text.
    return ServicePackagesListActivity.downloadText(ApiUrls.getPackagesUrl(listActivity.context, LocationManager2.getSavedLocation(listActivity.context).id, listActivity.vehicle.getBodyStyle(), listActivity.vehicle.getBodyStyle(), listActivity.vehicle.getDrivetrain(), listActivity.vehicle.getOwner()));
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String result = (String)paramObject;
    
    // Starting from an empty list means an empty response leaves packages non-null and empty, so
    // the else branch shows the no-items view.
    listActivity.packages = new ArrayList();
    if (result.length() > 0)
    {
      listActivity.packages = ServicePackageParser.parsePackages(this.context, result);
      ServicePackageAdapter2 adapter = new ServicePackageAdapter2(this.listActivity, listActivity.packages);
      listActivity.listView.setAdapter(adapter);
      listActivity.listView.setOnItemClickListener(new PackageItemClickListener(listActivity));
    }
    // The null check covers the case where the parser returns null; an empty parse also falls
    // through to the no-items view.
    if ((listActivity.packages != null) && (listActivity.packages.size() > 0))
    {
      progressLayout.setVisibility(View.GONE);
      listActivity.listView.setVisibility(View.VISIBLE);
      noItemsLayout.setVisibility(View.GONE);
    }
    else
    {
      progressLayout.setVisibility(View.GONE);
      listActivity.listView.setVisibility(View.GONE);
      noItemsLayout.setVisibility(View.VISIBLE);
    }
    super.onPostExecute(result);
  }
  
  @Override
  protected final void onPreExecute()
  {
    progressLayout = ((RelativeLayout)this.listActivity.findViewById(R.id.ServicePackagesListActivityProgressBarLayout));
    progressLayout.setVisibility(View.VISIBLE);
    
    noItemsLayout = ((RelativeLayout)this.listActivity.findViewById(R.id.ServicePackagesListActivityNoItemsLayout));
    noItemsLayout.setVisibility(View.GONE);
    
    listActivity.listView.setVisibility(View.GONE);
    
    super.onPreExecute();
  }
}

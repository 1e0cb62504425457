/*
 * Picasso callback for the detail image: a successful load needs nothing more, while a failed load
 * lets BitmapLoader.showImage fill the activity's image view instead.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.squareup.picasso.Callback;

final class DetailImageCallback
  implements Callback
{
  final ServicePackagesDetailActivity activity;
  
  DetailImageCallback(ServicePackagesDetailActivity paramServicePackagesDetailActivity)
  {
    this.activity = paramServicePackagesDetailActivity;
  }
  
  @Override
  public final void onSuccess()
  {
  }
  
  @Override
  public final void onError()
  {
    BitmapLoader.showImage(this.activity.image, this.activity.context);
  }
}

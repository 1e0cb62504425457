package com.eldevik.dealerapp.pro.ui.servicepackages;

import com.b.a.m;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class DetailImageCallback
  implements m
{
  final ServicePackagesDetailActivity activity;
  
  DetailImageCallback(ServicePackagesDetailActivity paramServicePackagesDetailActivity)
  {
    this.activity = paramServicePackagesDetailActivity;
  }
  
  @Override
  public final void a()
  {
    BitmapLoader.showImage(this.activity.image, this.activity.context);
  }
}

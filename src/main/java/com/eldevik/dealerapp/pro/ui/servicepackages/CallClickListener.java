/*
 * Handles the call button on the package detail screen. On a device without telephony it shows a
 * toast. Otherwise it either asks for the call permission, or logs an analytics event and passes
 * the package's terms to DialogHelper.showCallConfirmation along with the event to log for the
 * result. It reads the context and package from the detail activity, so it must not run before
 * that activity's onCreate has set them.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;

final class CallClickListener
  implements View.OnClickListener
{
  final ServicePackagesDetailActivity activity;
  
  CallClickListener(ServicePackagesDetailActivity paramServicePackagesDetailActivity)
  {
    this.activity = paramServicePackagesDetailActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (BitmapLoader.hasSystemFeature(this.activity.context, "android.hardware.telephony"))
    {
      // On API 23 and later, a missing grant only triggers the request with code 2, and this click
      // goes no further. Below 23 the else branch runs whatever the check returned.
      if ((ContextCompat.checkSelfPermission(this.activity.context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= 23)) {
        ActivityCompat.requestPermissions((Activity)this.activity.context, new String[] { "android.permission.CALL_PHONE" }, 2);
      } else {
        // The label reads, for example, dial_phone_number/id=<code>/title=<duration>; the same id
        // and title go into the result event below.
        Analytics.trackEvent(this.activity.context, "service_package_detail", "button_press", "dial_phone_number/id=" + this.activity.servicePackage.getCode() + "/title=" + this.activity.servicePackage.getDuration());
        DialogHelper.showCallConfirmation(this.activity.context, this.activity.servicePackage.getTerms(), "service_package_detail", "action_result", "phone_number_dialed/id=" + this.activity.servicePackage.getCode() + "/title=" + this.activity.servicePackage.getDuration());
      }
    }
    else {
      Toast.makeText(this.activity.context, this.activity.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
    }
  }
}

/*
 * Builds the User-Agent text: the app label, or the package name when the app has no label
 * resource, then the device name, the Android release and fixed SDK tokens.
 */
package com.estimote.sdk.cloud.internal;

import android.content.Context;
import android.os.Build;

public final class UserAgentFactory {

  public static String getUserAgent(Context context) {
    String appName = context.getApplicationInfo().labelRes == 0 ? context.getPackageName() : context.getString(context.getApplicationInfo().labelRes);
    // A MODEL that already starts with MANUFACTURER is used alone, so the maker does not appear
    // twice.
    String deviceName = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    String androidVersion = Build.VERSION.RELEASE;

    return String.format("%s (%s; Android %s) BeaconlyAndroidSDK/%s like BeaconlySDK/4.0.0", appName, deviceName, androidVersion, "0.10.5");
  }
}

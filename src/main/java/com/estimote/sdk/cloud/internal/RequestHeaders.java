package com.estimote.sdk.cloud.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.estimote.sdk.SdkConfig;
import com.estimote.sdk.repackaged.d.a.k;
import com.estimote.sdk.repackaged.e.a.aa;
import com.estimote.sdk.repackaged.e.a.ac;

/*package*/ final class RequestHeaders implements aa {

    final String userAgent;
    final SharedPreferences preferences;

    RequestHeaders(String userAgent, SharedPreferences preferences) {
        this.userAgent = userAgent;
        this.preferences = preferences;
    }

    @Override
    public final void a(ac request) {
        request.a("Accept", "application/json");
        request.a("User-Agent", this.userAgent);
        // A stored cookie takes priority, and Basic authorization is then not sent.
        if (this.preferences.contains("auth_cookie")) {
            request.a("Cookie", this.preferences.getString("auth_cookie", "-"));
        } else if (!TextUtils.isEmpty(SdkConfig.getAppId())) {
            // Basic credentials are "appId:sdkVersion", encoded by k. They are added only when an
            // app id is set.
            request.a("Authorization", "Basic " + k.a(SdkConfig.getAppId() + ":" + SdkConfig.getSdkVersion()).b());
        }
    }

}

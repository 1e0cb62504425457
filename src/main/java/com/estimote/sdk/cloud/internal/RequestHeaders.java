/*
 * Retrofit interceptor that adds a JSON Accept header and the given User-Agent to every request,
 * plus at most one credential header: a stored cookie or Basic credentials.
 */
package com.estimote.sdk.cloud.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.estimote.sdk.u;
import okio.ByteString;
import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

/*package*/ final class RequestHeaders implements RequestInterceptor {

    final String userAgent;
    final SharedPreferences preferences;

    RequestHeaders(String userAgent, SharedPreferences preferences) {
        this.userAgent = userAgent;
        this.preferences = preferences;
    }

    @Override
    public final void intercept(RequestFacade request) {
        request.addHeader("Accept", "application/json");
        request.addHeader("User-Agent", this.userAgent);
        // A stored "auth_cookie" wins: when present it is sent as Cookie and the Authorization
        // header is never added.
        if (this.preferences.contains("auth_cookie")) {
            request.addHeader("Cookie", this.preferences.getString("auth_cookie", "-"));
        } else if (!TextUtils.isEmpty(u.e())) {
            // Basic credentials are "appId:sdkVersion", encoded as Base64. They are added only when an
            // app id is set.
            request.addHeader("Authorization", "Basic " + ByteString.encodeUtf8(u.e() + ":" + u.g()).base64());
        }
    }

}

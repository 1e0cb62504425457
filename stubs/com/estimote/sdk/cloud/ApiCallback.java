// Stand-in for the beacon SDK's com.estimote.sdk.cloud.ApiCallback: the outcome of a cloud call.
package com.estimote.sdk.cloud;

import com.estimote.sdk.exception.ApiException;

public interface ApiCallback {
    void onSuccess(Object result);

    void onError(ApiException error);
}

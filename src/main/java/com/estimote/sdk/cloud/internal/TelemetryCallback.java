/*
 * Callback for telemetry uploads that ignores a success and only logs a failure as a warning, so
 * upload errors never reach the caller.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.exception.ApiException;
import com.estimote.sdk.util.log.Logger;

/*package*/ final class TelemetryCallback implements ApiCallback {

    final CloudClient cloudClient;

    TelemetryCallback(CloudClient cloudClient) {
        this.cloudClient = cloudClient;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError(ApiException error) {
        Logger.warn("Unable to send telemetry data " + error.getMessage());
    }

}

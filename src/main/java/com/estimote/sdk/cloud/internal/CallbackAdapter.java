/*
 * Adapts a Retrofit callback to the SDK's ApiCallback: a successful call hands the deserialized
 * result to the listener, and any failure reaches the listener's onError as a ServerException.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.exception.ServerException;
import retrofit.Callback;
import retrofit.RetrofitError;

/*package*/ final class CallbackAdapter implements Callback {
    final ApiCallback listener;

    CallbackAdapter(ApiCallback listener2) {
        this.listener = listener2;
    }

    @Override
    public final void success(Object result, retrofit.client.Response response) {
        this.listener.onSuccess(result);
    }

    @Override
    public final void failure(RetrofitError error) {
        // A cause that is already a ServerException is passed on unchanged; any other failure is
        // wrapped whole in a new one.
        if (error.getCause() instanceof ServerException) {
            this.listener.onError((ServerException) error.getCause());
        } else {
            this.listener.onError(new ServerException(error));
        }
    }
}

package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.exception.ServerException;
import com.estimote.sdk.repackaged.e.a.a_2;
import com.estimote.sdk.repackaged.e.a.aw;

/*package*/ final class CallbackAdapter implements a_2 {
    final ApiCallback listener;

    CallbackAdapter(ApiCallback listener2) {
        this.listener = listener2;
    }

    @Override
    public final void a(Object result) {
        this.listener.onSuccess(result);
    }

    /**
     * A ServerException cause is passed on as is, so the listener sees the server's message. Any
     * other error is wrapped.
     */
    @Override
    public final void a(aw error) {
        if (error.getCause() instanceof ServerException) {
            this.listener.onError((ServerException) error.getCause());
        } else {
            this.listener.onError(new ServerException(error));
        }
    }
}

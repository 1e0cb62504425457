// Stand-in for the beacon SDK's com.estimote.sdk.exception.ApiException: a failed cloud call.
package com.estimote.sdk.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}

// Stand-in for the beacon SDK's com.estimote.sdk.exception.ServerException: a cloud call the
// server answered with an error (its HTTP status and message), or that failed on the way.
package com.estimote.sdk.exception;

public class ServerException extends ApiException {
    public final int statusCode;

    public ServerException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public ServerException(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}

package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.exception.ServerException;
import com.estimote.sdk.repackaged.b.a.a.a.k;
import com.estimote.sdk.repackaged.d.a.p;
import com.estimote.sdk.repackaged.e.a.aw;
import com.estimote.sdk.repackaged.e.a.h;

import java.lang.reflect.Type;
import java.util.Map;

/*package*/ final class ErrorParser implements h {

    final CloudClient cloudClient;

    ErrorParser(CloudClient cloudClient) {
        this.cloudClient = cloudClient;
    }

    /**
     * Turns an error response whose JSON body has a "message" key into a ServerException that
     * carries the HTTP status. Any other case returns the original error.
     */
    @Override
    public final Throwable a(aw error) {
        try {
            String errorBodyString = p.a(p.a(error.b().e().b_())).n();
            // The type is taken from a token subclass so that the JSON parser gets the generic Map
            // type.
            Type mapType = new MapTypeToken(this).b();
            Map<String, String> payload = (Map<String, String>) new k().a(errorBodyString, mapType);
            // Falls back to status 0 when there is no response object.
            int status = error.b() != null ? error.b().b() : 0;
            return payload.containsKey("message") ? new ServerException(status, (String) payload.get("message")) : error;
        } catch (Exception e) {
            return error;
        }
    }
}

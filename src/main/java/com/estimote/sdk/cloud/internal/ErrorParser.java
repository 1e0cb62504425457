/*
 * Turns a failed Retrofit response into a ServerException when its body is a JSON object with a
 * "message" string, and otherwise hands back the original error unchanged.
 */
package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.exception.ServerException;
import com.google.gson.Gson;
import okio.Okio;
import retrofit.RetrofitError;
import retrofit.ErrorHandler;

import java.lang.reflect.Type;
import java.util.Map;

/*package*/ final class ErrorParser implements ErrorHandler {

    final CloudClient cloudClient;

    ErrorParser(CloudClient cloudClient) {
        this.cloudClient = cloudClient;
    }

    @Override
    public final Throwable handleError(RetrofitError error) {
        try {
            String errorBodyString = Okio.buffer(Okio.source(error.getResponse().getBody().in())).readUtf8();
            Type mapType = new MapTypeToken(this).getType();
            Map<String, String> payload = (Map<String, String>) new Gson().fromJson(errorBodyString, mapType);
            int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
            // For example a 404 whose body is {"message":"Not found"} becomes ServerException(404,
            // "Not found"), while a body without that key returns the error as is.
            return payload.containsKey("message") ? new ServerException(status, (String) payload.get("message")) : error;
        } catch (Exception e) {
            // Any failure while reading or parsing falls back to the original error, including a
            // missing response or body and an empty body that Gson turns into a null map.
            return error;
        }
    }
}

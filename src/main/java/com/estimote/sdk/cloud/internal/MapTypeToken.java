package com.estimote.sdk.cloud.internal;

import com.google.gson.reflect.TypeToken;

// Type token for the JSON error body map.
final class MapTypeToken extends TypeToken<java.util.Map<String, String>> {

    /**
     * Only holds the creating parser; ErrorParser calls getType() on this token to get the Map type.
     */
    final ErrorParser errorParser;

    MapTypeToken(ErrorParser errorParser) {
        this.errorParser = errorParser;
    }
}

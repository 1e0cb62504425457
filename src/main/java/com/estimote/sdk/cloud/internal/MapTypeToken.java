package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.repackaged.b.a.a.a.c.a_2;

// Type token for the JSON error body map.
final class MapTypeToken extends a_2 {

    /**
     * Only holds the creating parser; ErrorParser calls b() on this token to get the Map type.
     */
    final ErrorParser errorParser;

    MapTypeToken(ErrorParser errorParser) {
        this.errorParser = errorParser;
    }
}

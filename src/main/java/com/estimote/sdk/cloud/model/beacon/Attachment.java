package com.estimote.sdk.cloud.model.beacon;

import com.estimote.sdk.repackaged.b.a.a.a.a.c;

/**
 * Both "namespacedType" and "data" are kept as plain strings.
 */
public final class Attachment {

    @c(a = "namespacedType")
    public String namespacedType;

    @c(a = "data")
    public String data;

}

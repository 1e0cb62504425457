/*
 * Gson model for one beacon attachment: a namespaced type string and its data, both kept as plain
 * strings.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

public final class Attachment {

    @SerializedName("namespacedType")
    public String namespacedType;

    @SerializedName("data")
    public String data;

}

/*
 * Gson model holding a raw list of observations together with a namespaced-types string.
 */
package com.estimote.sdk.cloud.model.beacon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Observations {

    @SerializedName("observations")
    public List observations;

    @SerializedName("namespacedTypes")
    public String namespacedTypes;
}

// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.NamespaceType.
package com.estimote.sdk.cloud.model;

public enum NamespaceType {
    ESTIMOTE_DEFAULT, EDDYSTONE_UID, EDDYSTONE_URL
}

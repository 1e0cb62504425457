/*
 * Final class with no members; only its implicit constructor can be used.
 */
package com.estimote.sdk.cloud.internal;

public final class CloudUtils {
}

/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.estimote.sdk.cloud.internal;

public interface CloudMarker {
}

/*
 * Service interface given to the REST adapter's create in CloudClient; it declares no endpoints.
 */
package com.estimote.sdk.cloud.internal;

public interface CloudApi {}

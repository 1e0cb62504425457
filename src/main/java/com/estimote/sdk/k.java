/*
 * Marker interface with no methods; it declares nothing for implementers.
 */
package com.estimote.sdk;

public interface k {

}

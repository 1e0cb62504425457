/*
 * Callback interface with one no-argument method, a, that returns nothing.
 */
package com.estimote.sdk;

public interface l {
    void a();
}

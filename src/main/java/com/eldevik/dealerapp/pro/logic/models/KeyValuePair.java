/*
 * A mutable string pair whose public fields start empty rather than null.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class KeyValuePair {
    public String key = "";
    public String value = "";
}

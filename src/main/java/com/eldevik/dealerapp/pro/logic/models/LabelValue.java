/*
 * Public label and value pair; both start as empty strings rather than null.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class LabelValue
{
    public String label = "";
    public String value = "";
}

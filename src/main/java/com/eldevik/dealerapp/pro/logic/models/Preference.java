/*
 * Stores one setting as a key, a text value and an enabled flag. The flag is a boxed Boolean, so
 * getEnabled returns null until setEnabled is called, and callers must check for null before
 * unboxing.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class Preference
{
    private String key;
    private String value;
    private Boolean enabled;
    
    public final void setKey(String key)
    {
        this.key = key;
    }
    
    public final String getKey()
    {
        return key;
    }
    
    public final void setEnabled(Boolean e)
    {
        enabled = e;
    }
    
    public final Boolean getEnabled()
    {
        return enabled;
    }
    
    public final void setValue(String value)
    {
        this.value = value;
    }
    
    public final String getValue()
    {
        return value;
    }
}

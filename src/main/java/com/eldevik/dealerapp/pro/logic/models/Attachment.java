/*
 * Describes one attached file by display name, download URL and size. The no-argument constructor
 * leaves name and URL null and size zero until the setters fill them.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class Attachment
{
    /**
     * Package-private, so other classes in this package can read and write these fields directly.
     */
    String name;
    String url;
    long size;
    
    public Attachment() 
    {
    }
    
    public Attachment(String name, String url, long size) {
        super();
        this.name = name;
        this.url = url;
        this.size = size;
    }
    
    public final String getName()
    {
        return name;
    }
        
    public final void setName(String n)
    {
        name = n;
    }
    
    public final String getUrl()
    {
        return url;
    }
    
    public final void setUrl(String u)
    {
        url = u;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}

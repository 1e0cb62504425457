/*
 * Holds one parsed feed item, with its title, description, link and publication date as raw
 * strings. The feed handlers create one per entry or item start tag, fill it from element text,
 * and read it back when building database records. Every field is null until set.
 */
package com.eldevik.dealerapp.pro.logic;

import java.io.Serializable;

public final class FeedEntry implements Serializable
{
	final FeedManager parent;
    private String title;
    private String description;
    /**
     * Package-visible, so the Atom handler writes it directly instead of through setLink.
     */
    String link;
    private String pubDate;
    
    public FeedEntry(FeedManager parent)
    {
    	this.parent = parent;
        title = null;
        description = null;
        link = null;
        pubDate = null;
    }
     
    public final void setTitle(final String title)
    {
        this.title = title;
    }
     
    public final String getTitle()
    {
        return title;
    }
     
    public final void setLink(final String link) 
    {
        this.link = link;
    }
     
    public final String getLink()
    {
        return link;
    }
     
    public final void setDescription(final String description)
    {
        this.description = description;
    }
     
    public final String getDescription()
    {
        return description;
    }
    
    public final void setPubDate(final String pubDate)
    {
    	this.pubDate = pubDate;
    }
    
    public final String getPubDate()
    {
    	return pubDate;
    }
}

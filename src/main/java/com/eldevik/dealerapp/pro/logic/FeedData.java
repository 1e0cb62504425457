/*
 * Holds the channel-level data of one parsed feed: its title, link, description, publication date
 * and list of parsed entries. The feed handlers create it at the feed or channel start tag, fill
 * it through the setters, and attach the entry list at the end tag.
 */
package com.eldevik.dealerapp.pro.logic;

import java.io.Serializable;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FeedData implements Serializable
{
	final FeedManager parent;
    FeedEntryList entries;
    String title;
    private String link;
    private String description;
    private String pubDate;
 
    public FeedData(FeedManager parent)
    {
    	this.parent = parent;
        entries = null;
        title = null;
        link = null;
        description = null;
        pubDate = null;
    }
 
    public final void setEntries(FeedEntryList list)
    {
        this.entries = list;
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
 
    public final void setDescription(final String description)
    {
    	this.description = description;
    }
 
    public final void setPubDate(final String pubDate)
    {
        this.pubDate = pubDate;
    }
}

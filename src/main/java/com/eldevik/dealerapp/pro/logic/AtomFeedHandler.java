/*
 * Parses an Atom feed through SAX callbacks and stores each entry as a news item in the database.
 * startElement clears the text buffer and opens either the feed data or a new entry, and
 * characters collects text. endElement then sends that text to the open entry or to the feed data,
 * depending on whether an entry is open. When the document ends, endDocument turns the collected
 * entries into RssItem records, using the feed indices and social flag that the FeedManager set
 * before parsing.
 */
package com.eldevik.dealerapp.pro.logic;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.RssItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
final class AtomFeedHandler extends DefaultHandler
{
    final FeedManager parent;
    // True between an entry's start and end tags; it decides whether title and published text goes
    // to the entry or to the feed.
    private boolean inEntry = false;
    private FeedEntryList entries;
    private FeedEntry	currentEntry;
    private StringBuilder buffer;
     
    public AtomFeedHandler(FeedManager parent)
    {
    	super();
    	this.parent = parent;
        entries = new FeedEntryList(parent);
        buffer = new StringBuilder();
    }
     
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) 
    {
        // Each start tag clears the buffer, so at an end tag it holds only the text after the
        // latest start tag, e.g. <title>News</title> yields News.
        buffer = new StringBuilder();
         
        if(localName.equalsIgnoreCase("feed"))
        {
        	parent.feedData = new FeedData(parent);
        }
        else if(localName.equalsIgnoreCase("entry"))
        {
            inEntry = true;
            currentEntry = new FeedEntry(parent);
        } 
        else if(localName.equalsIgnoreCase("link") && inEntry)
        {
        	int length = attributes.getLength();
        	for (int i = 0; i < length; i++) 
        	{
        		
        		// Any attribute whose name contains href matches; if several do, the last one
        		// wins.
        		if (attributes.getLocalName(i).contains("href")) 
                {
        			// Save the link if in the "entry" tag and the attribute name contains "href"
                    currentEntry.link = attributes.getValue(i);
                }
        	}
        }
    }
 
    @Override
    public final void endElement(String uri, String localName, String qName) 
    {
        if(localName.equalsIgnoreCase("title"))
        {
        	 if(inEntry)
             {
        		 currentEntry.setTitle(buffer.toString());
             }
             else
             {
            	 parent.feedData.setTitle(buffer.toString());
             }
        }
        else if(localName.equalsIgnoreCase("content"))
        {
        	// Content outside an entry is ignored.
        	if(inEntry)
            {
        		currentEntry.setDescription(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("published"))
        {
        	if(inEntry)
            {
        		currentEntry.setPubDate(buffer.toString());
            }
            else
            {
            	parent.feedData.setPubDate(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("entry"))
        {
        	inEntry = false;
        	// An entry is kept only when its end tag is reached.
        	entries.add(currentEntry);
        }
        else if(localName.equalsIgnoreCase("feed"))
        {
        	parent.feedData.setEntries(entries);
        }
        
    }
 
    @Override
    public final void characters(char[] ch, int start, int length) 
    {
        buffer.append(ch, start, length);
    }
    
    @Override
    public final void endDocument()
    {
    	// Both arrays are sized from the feed data entries, which are set only at the feed end
    	// tag, and this handler does not fill them.
    	parent.entryTitles = new String[parent.feedData.entries.size()];
    	parent.entryLinks = new String[parent.feedData.entries.size()];
    	
    	for (int i = 0; i < entries.size(); i++)
    	{
    		RssItem newItem = new RssItem();
			newItem.title = ((FeedEntry) entries.get(i)).getTitle();
			newItem.description = ((FeedEntry) entries.get(i)).getDescription();
			
			// The category is the key of the feed being loaded, taken from
			// the location feeds or, for a social feed, from the social accounts
			if (!parent.social) newItem.type = parent.locations.get(parent.locationIndex).feeds[parent.itemIndex].key;
			else newItem.type = parent.dealerSettings.socialAccounts[parent.itemIndex].key;
			
			// Parse description for image url
			newItem.imageUrl = FeedManager.extractImageUrl(((FeedEntry) entries.get(i)).getDescription());
			
			newItem.link = ((FeedEntry) entries.get(i)).getLink();
			newItem.setPubDate(((FeedEntry) entries.get(i)).getPubDate());
			// Every Atom item gets the Facebook icon, whatever its feed key.
			newItem.iconRes = R.drawable.facebook_socialmedia_icon;
			newItem.feedTitle = parent.feedData.getTitle();
			if (!parent.social) newItem.social = false;
			else newItem.social = true;
			
			// Save new item to the database
			parent.dbHelper.saveItem(newItem);
    	}
    	
    }
}

package com.eldevik.dealerapp.pro.logic;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.RssItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RSS channels. Items collect into one list, which is attached to the channel data
 * at its closing tag and turned into database rows at the end of the document.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class RssFeedHandler extends DefaultHandler
{
    final FeedManager parent;
    private boolean inItem = false;
    // Only the first description inside an item is stored on it. Any later one in the same item
    // goes to the channel data.
    private boolean descriptionSeen = false;
    // Set inside the channel image element, so its title does not overwrite the channel title.
    private boolean inImage = false;
    // Date order applied to every item of this document. 0 means not chosen yet; once nonzero it
    // is reused for all later items.
    private int blogOrder = 0;
    private FeedEntryList items; // RSS feed items
    private FeedEntry currentItem; // Current Feed Item
    private StringBuilder buffer;
     
    public RssFeedHandler(FeedManager parent)
    {
    	super();
    	this.parent = parent;
        items = new FeedEntryList(parent);
        buffer = new StringBuilder();
    }
     
    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) 
    {
        buffer = new StringBuilder();
         
        if(localName.equalsIgnoreCase("channel"))
        {
        	parent.feedData = new FeedData(parent);
        }
        else if(localName.equalsIgnoreCase("item"))
        {
            inItem = true;
            currentItem = new FeedEntry(parent);
        }
        else if(localName.equalsIgnoreCase("image"))
        {
        	inImage = true;
        }
    }
     
    @Override
    public final void endElement(String uri, String localName, String qName) 
    {
        if(localName.equalsIgnoreCase("title"))
        {
            if(inItem)
            {
            	currentItem.setTitle(buffer.toString());
            }
            else if (!inImage)
            {
	           	// Channel title, outside of the image tag
	        	if (parent.feedData != null) parent.feedData.setTitle(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("link"))
        {
            if(inItem)
            {
            	currentItem.setLink(buffer.toString());
            }
            else
            {
            	if (parent.feedData != null) parent.feedData.setLink(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("description"))
        {
            if(inItem && !descriptionSeen)
            {
            	// This is the first description seen after the last "item" tag
            	currentItem.setDescription(buffer.toString());
            	descriptionSeen = true;
            }
            else
            {
            	// Reached for the channel description and for any description after the first one
            	// in an item.
            	parent.feedData.setDescription(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("pubDate"))
        {
        	if(inItem)
            {
        		currentItem.setPubDate(buffer.toString());
            }
            else
            {
            	parent.feedData.setPubDate(buffer.toString());
            }
        }
        else if(localName.equalsIgnoreCase("image"))
        {
        	inImage = false;
        }
        else if(localName.equalsIgnoreCase("item"))
        {
        	// Set this flag to false so that title and link no longer refer to the current item
        	inItem = false;
        	// Reset flag to look for description after next "item" tag
        	descriptionSeen = false;
        	items.add(currentItem);
        }
        else if(localName.equalsIgnoreCase("channel"))
        {
        	parent.feedData.setEntries(items);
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
    	parent.entryTitles = new String[parent.feedData.entries.size()];
    	parent.entryLinks = new String[parent.feedData.entries.size()];
    	
    	for (int i = 0; i < parent.feedData.entries.size(); i++)
    	{
    		RssItem newItem = new RssItem();
    		newItem.title = ((FeedEntry) parent.feedData.entries.get(i)).getTitle();
			newItem.feedTitle = parent.feedData.getTitle();
			
			// The category is the key of the feed being loaded, taken from
			// the location feeds or, for a social feed, from the social accounts
			if (!parent.social) newItem.type = parent.locations.get(parent.locationIndex).feeds[parent.itemIndex].key;
			else newItem.type = parent.dealerSettings.socialAccounts[parent.itemIndex].key;
			
			// Parse description for image url
			newItem.imageUrl = FeedManager.extractImageUrl(((FeedEntry) parent.feedData.entries.get(i)).getDescription());
			
			// Try to resolve the image if it's a blog post
			if ((!newItem.imageUrl.startsWith("http")) && (!newItem.imageUrl.equals("")) && (newItem.type.equals("blog")))
			{
				// Only a non-empty, non-absolute image path in a blog item is resolved. The
				// description is rewritten first because it is searched for the unresolved path.
				newItem.description = parent.findImageUrl(((FeedEntry) parent.feedData.entries.get(i)).getDescription(), newItem.imageUrl);
				newItem.imageUrl = parent.resolveUrl(newItem.imageUrl);
			}
			else newItem.description = ((FeedEntry) parent.feedData.entries.get(i)).getDescription();
			
			// Resolve the item's link if it is a blog post
			if (!newItem.type.equals("blog")) newItem.link = ((FeedEntry) parent.feedData.entries.get(i)).getLink();
			else newItem.link = parent.resolveUrl(((FeedEntry) parent.feedData.entries.get(i)).getLink());
			
			// A blog item parses the order from its date; any other first item fixes it to 1.
			if ((newItem.type.equals("blog")) && (blogOrder == 0))
			{
				// Parse and save the order of the pubDate array for all blog posts
				blogOrder = newItem.parseDateOrder(((FeedEntry) parent.feedData.entries.get(i)).getPubDate());
			}
			// This isn't a blog post, so we don't care about this
			else if (blogOrder == 0) blogOrder = 1;
			
			newItem.setDateAndOrder(((FeedEntry) parent.feedData.entries.get(i)).getPubDate(), blogOrder);
			
			// Known social keys get their own icon and social blog items get -1. All other items
			// store the location index in the icon field.
			if (newItem.type.equals("flickr")) newItem.iconRes = R.drawable.flickr_socialmedia_icon;
			else if (newItem.type.equals("twitter")) newItem.iconRes = R.drawable.twitter_socialmedia_icon;
			else if (newItem.type.equals("youtube")) newItem.iconRes = R.drawable.youtube_socialmedia_icon;
			else if ((parent.social) && (newItem.type.equals("blog"))) newItem.iconRes = -1;
			else newItem.iconRes = parent.locationIndex;
		
			if (!parent.social) newItem.social = false;
			else newItem.social = true;
			
			// Save new item to the database
			parent.dbHelper.saveItem(newItem);
    		
    	}
    }
     
}

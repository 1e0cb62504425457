/*
 * Raw list of feed entries that also keeps a reference to the owning FeedManager.
 */
package com.eldevik.dealerapp.pro.logic;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FeedEntryList extends ArrayList
{
	final FeedManager parent;
	
	public FeedEntryList(FeedManager parent)
	{
		super();
		this.parent = parent;
	}
}

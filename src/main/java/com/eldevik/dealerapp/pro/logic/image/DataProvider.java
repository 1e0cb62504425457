package com.eldevik.dealerapp.pro.logic.image;

/**
 * Index-based source of load keys for ImageLoader.loadAt. getCount bounds the valid indexes.
 */
public abstract class DataProvider {

	// Retrieve data identified by index
	public abstract Object getItem(int index);
	
	// Returns the number of items in the data set
	public abstract int getCount();
}

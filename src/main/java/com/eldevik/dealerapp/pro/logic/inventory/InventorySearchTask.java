package com.eldevik.dealerapp.pro.logic.inventory;

import android.os.AsyncTask;
import android.util.Log;

import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Collects the options for each search field from an XML response and writes them into the
 * InventorySearchData that is passed in.
 */
public abstract class InventorySearchTask extends AsyncTask {
	
	protected Object doInBackground(Object[] params) {
		return parseInventorySearch(params); //params[0] is the InventorySearchData, params[1] the URL
	}
	
	InventorySearchData searchData;
	ArrayList newUsedFields;
	ArrayList makeFields;
	ArrayList modelFields;
	ArrayList yearFields;
	ArrayList bodyFields;
	ArrayList priceRange;
	/**
	 * Zero means no section tag has been seen yet, so field tags before any section tag are
	 * dropped.
	 */
	int currentSection = 0;
	final int newUsedSection = 1;
	final int makeSection = 2;
	final int modelSection = 3;
	final int yearSection = 4;
	final int bodySection  = 5;
	
	/**
	 * Runs before doInBackground, so every execution starts with empty lists.
	 */
	protected void onPreExecute() {
		newUsedFields = new ArrayList();
		makeFields = new ArrayList();
		modelFields = new ArrayList();
		bodyFields = new ArrayList();
		yearFields = new ArrayList();
		priceRange = new ArrayList();
	}
	
	/**
	 * Fetch the inventory search by parsing the response from URL
	 */
	private InventorySearchData parseInventorySearch(Object... searchDatas) {

		searchData = (InventorySearchData) searchDatas[0];
		// Get the XmlPullParser
		if (searchData.shouldFetch()) {
			// On a parse or network error, searchData is returned with the options it had, and what
			// was read before the error is dropped.
			InputStream stream = null;
			try {
				XmlPullParserFactory pullParserFactory;
				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();
				
				// Using the parser, get the XML data from the api.
				URL url = (URL) searchDatas[1];
				Log.d("ApiCall", url.toString());
				stream = (InputStream) url.getContent();
				parser.setInput(new InputStreamReader(stream));
				
				// Check the events in the XML doc
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Get the name of the tag
						String name = parser.getName();
						// Send it to lists as appropriate
						if (name.equalsIgnoreCase("new_used_fields")){
							
							// Section tags only switch which list later field tags go to. End tags
							// never reset the section.
							currentSection = newUsedSection;

						} else if (name.equalsIgnoreCase("field")) {
							// Moves to the text inside the field. getText is null when the next
							// event is not text, so an empty field adds nothing.
							parser.next();
							// Add to the list
							if(currentSection == newUsedSection) {
								if (parser.getText() != null) {
									newUsedFields.add(parser.getText());
								}
							} else if (currentSection == makeSection) {
								if (parser.getText() != null) {
									makeFields.add(parser.getText());
								}
							} else if (currentSection == modelSection) {
								if (parser.getText() != null) {
									modelFields.add(parser.getText());
								}
							} else if (currentSection == bodySection) {
								if (parser.getText() != null) {
									bodyFields.add(parser.getText());
								}
							} else if (currentSection == yearSection) {
								if (parser.getText() != null) {
									yearFields.add(parser.getText());
								}
							}
						} else if (name.equalsIgnoreCase("make_fields")) {
							currentSection = makeSection;

						} else if (name.equalsIgnoreCase("model_fields")) {
							currentSection = modelSection;
							
						} else if (name.equalsIgnoreCase("body_fields")) {
							currentSection = bodySection;
							
						} else if (name.equalsIgnoreCase("year_fields")) {
							currentSection = yearSection;
							
						} else if (name.equalsIgnoreCase("low")) {
							parser.next();
							if (parser.getText() != null) {
								// Low goes first, so the list reads [low, high].
								priceRange.add(0, parser.getText());
							}
						} else if (name.equalsIgnoreCase("high")) {
							parser.next();
							if (parser.getText() != null) {
								// High is appended; a later low is still inserted before it.
								priceRange.add(parser.getText());
							}
						}
						break;
					}
					eventType = parser.next();
	
				}
	
			} catch (XmlPullParserException e) {
	
				e.printStackTrace();
				return searchData;
	
			} catch (MalformedURLException e) {
	
				e.printStackTrace();
				return searchData;
	
			} catch (IOException e) {
	
				e.printStackTrace();
				return searchData;
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}


		// Update searchdata; each field falls through to update the fields after it
		if (searchData.shouldFetch()) {
			// For example, a MAKE search replaces the make, model, body and price lists but leaves
			// new/used and year as they were.
			switch (searchData.getSearchField()) {
			
			case NEWUSED:
				searchData.setNewUsedFields(newUsedFields);
			case YEAR:
				searchData.setYearFields(yearFields);
			case MAKE:
				searchData.setMakeFields(makeFields);
			case MODEL:
				searchData.setModelFields(modelFields);
			case STYLE:
				searchData.setBodyFields(bodyFields);
			case PRICE:
				searchData.setPriceRange(priceRange);
				break;
			}
		}


		// This is the same object that was passed in. It is unchanged when shouldFetch is false or
		// the fetch failed.
		return searchData;
	}

}

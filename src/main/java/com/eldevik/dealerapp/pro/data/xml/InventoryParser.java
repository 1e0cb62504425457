/*
 * Downloads an inventory XML feed from a URL and turns each inventory_item element into an
 * Inventory object using a pull parser. A start tag whose name matches one of a fixed set copies
 * the text that follows it into the matching field of the item being built, and the item's end tag
 * appends it to the caller's list. The list is changed in place and also returned, and items
 * already in it count toward the cap of pageSize times maxPages. The stream is closed in a finally
 * block, and parse and I/O exceptions go to the caller.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.util.Log;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class InventoryParser {
	/**
	 * Items per page used for the cap; for example, maxPages 3 gives a cap of 60 items in the
	 * list.
	 */
	static int pageSize = 20;
    
    /**
     * invList must not be null: it is read for its size and appended to, and the same object is
     * returned.
     */
    public static ArrayList parseInventory(String urlString, int maxPages, ArrayList invList) throws IOException, XmlPullParserException {
		InputStream in = null;
    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        // Only spaces are escaped, so "a b" becomes "a%20b"; other characters are passed to URL
        // unchanged.
        URL url = new URL(urlString.replaceAll(" ", "%20"));
        in = (InputStream) url.getContent();
        // The stream is opened before this try, so if getContent throws there is nothing to close.
        try {
        xpp.setInput( new InputStreamReader( in ) );
        
    	// Holds the item under construction; a new object replaces it on each inventory_item start
    	// tag, and it is not cleared after the end tag.
    	Inventory currentInvObj = null;
    	int eventType = xpp.getEventType();
    	
        while (eventType != XmlPullParser.END_DOCUMENT){           
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
               
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();

                    // Tag names are compared ignoring case, so INVENTORY_ITEM and inventory_item
                    // are treated alike.
                    if (name.equalsIgnoreCase("inventory_item")){
                        currentInvObj = new Inventory();
                    } 
                    
                    if (name.equalsIgnoreCase("inventory_id")) {
                    	// next() moves to the event after the start tag; for an element with text
                    	// that is the TEXT event, and for an empty element such as <vin/> it is
                    	// the END_TAG, whose getText is null, so the field keeps its old value.
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.inventoryId = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("vin")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.vin = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("stock")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.stockNumber = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("new_used")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.type = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("new_used_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.typeDisplay = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("certified")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.certified = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("mileage")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.mileage = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("year")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.year = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("make")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.make = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("model")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.model = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("body")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.body = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("doors")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.doors = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("engine")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.engine = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("transmission")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.transmission = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("exterior_color")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.exteriorColor = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("interior_color")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.interiorColor = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("trim")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.trim = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("retail_price")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.retailPrice = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("retail_price_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.retailPriceText = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("sale_price")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.salePrice = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("sale_price_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.salePriceText = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("description")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.description = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("options")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.options = xpp.getText();
                    	}
                    }
                    
                    // The three photo tags fill differently named fields: photos_thumb goes to
                    // imageUrls, photos_normal to secondaryImageUrls and photos_large to photos.
                    if (name.equalsIgnoreCase("photos_thumb")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.imageUrls = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("photos_normal")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.secondaryImageUrls = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("photos_large")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.photos = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("videos")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.videos = xpp.getText();
                    	}
                    }
                    
                    // The match is on the tag name only, at any depth, so a url element nested
                    // anywhere inside an item also overwrites this field.
                    if (name.equalsIgnoreCase("url")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.url = xpp.getText();
                    	}
                    }
                    
                    // inventory_pricing_position is stored in imageAlignment.
                    if (name.equalsIgnoreCase("inventory_pricing_position")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.imageAlignment = xpp.getText();
                    	}
                    }

                    if (name.equalsIgnoreCase("location_code")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.locationCode = xpp.getText();
                    	}
                    }
                    
                    break;
                  
                case XmlPullParser.END_TAG:
                    name = xpp.getName();
                    // Items past the cap are still parsed but dropped, and parsing runs on to the
                    // end of the document; with maxPages 2 the 41st item and later ones are
                    // discarded.
                    if (name.equalsIgnoreCase("inventory_item") && currentInvObj != null){
                    	if (invList.size() < pageSize*maxPages) {
                    		invList.add(currentInvObj);
                    	}
                    }
                    // The closing inventory_items tag only prints a message and ends nothing; the
                    // loop stops at END_DOCUMENT.
                    if (name.equalsIgnoreCase("inventory_items")){
                    	System.out.println("Inventory DB populated");
                    }
                    break;
             }
            // After a field read this advances from that field's TEXT to its END_TAG; after an
            // empty element it steps past that element's END_TAG, which is harmless because
            // END_TAG handling only looks at inventory_item and inventory_items.
            eventType = xpp.next();
        }
        } finally {
            if (in != null) {
                in.close();
            }
        }
		// Logs the list size after parsing, counting items that were in the list before this call.
		Log.d("TEST", "invList is " + invList.size() + " items long.");
       return invList;
    }
}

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
	 * This is the item cap per page. The total kept is pageSize * maxPages, for example 20 * 3 =
	 * 60.
	 */
	static int pageSize = 20;
    
    /**
     * Streams the XML feed at urlString and appends each complete inventory_item to invList, which
     * is also returned. Items already in invList count toward the cap. IO and parse errors go to
     * the caller.
     */
    public static ArrayList parseInventory(String urlString, int maxPages, ArrayList invList) throws IOException, XmlPullParserException {
		InputStream in = null;
    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Tag names are matched with equalsIgnoreCase, so the case of a tag in the feed does not
        // matter.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        // Only spaces are percent-encoded; every other character is passed through as given.
        URL url = new URL(urlString.replaceAll(" ", "%20"));
        in = (InputStream) url.getContent();
        xpp.setInput( new InputStreamReader( in ) );
        
    	Inventory currentInvObj = null;
    	int eventType = xpp.getEventType();
    	
        while (eventType != XmlPullParser.END_DOCUMENT){           
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
               
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();

                    // Each inventory_item start tag begins a new object. The field tags below
                    // write into the most recently started object.
                    if (name.equalsIgnoreCase("inventory_item")){
                        currentInvObj = new Inventory();
                    } 
                    
                    if (name.equalsIgnoreCase("inventory_id")) {
                    	// This step moves onto the element's text. For an empty element, the next
                    	// event is END_TAG, getText() returns null and the field keeps its
                    	// previous value. The outer next() then steps past the event this leaves
                    	// behind.
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.a = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("vin")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.b = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("stock")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.c = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("new_used")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.d = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("new_used_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.e = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("certified")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.f = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("mileage")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.g = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("year")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.h = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("make")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.i = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("model")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.j = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("body")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.k = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("doors")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.l = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("engine")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.m = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("transmission")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.n = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("exterior_color")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.o = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("interior_color")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.p = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("trim")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.q = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("retail_price")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.r = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("retail_price_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.s = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("sale_price")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.t = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("sale_price_display")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.u = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("description")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.v = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("options")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.w = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("photos_thumb")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.x = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("photos_normal")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.y = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("photos_large")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.z = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("videos")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.A = xpp.getText();
                    	}
                    }
                    
                    // A "url" tag anywhere in the document is captured, not only one nested
                    // directly under inventory_item.
                    if (name.equalsIgnoreCase("url")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.B = xpp.getText();
                    	}
                    }
                    
                    if (name.equalsIgnoreCase("inventory_pricing_position")) {
                    	xpp.next();
                    	if (xpp.getText() != null) {
                    		currentInvObj.C = xpp.getText();
                    	}
                    }
                    
                    break;
                  
                case XmlPullParser.END_TAG:
                    name = xpp.getName();
                    // The object is added only when its closing tag is reached, so an item cut off
                    // before its closing tag is dropped.
                    if (name.equalsIgnoreCase("inventory_item") && currentInvObj != null){
                    	// Once the cap is reached, further items are still parsed, but they are
                    	// discarded instead of stopping the read.
                    	if (invList.size() < pageSize*maxPages) {
                    		invList.add(currentInvObj);
                    	}
                    }
                    if (name.equalsIgnoreCase("inventory_items")){
                    	System.out.println("Inventory DB populated");
                    }
                    break;
             }
            eventType = xpp.next();
        }
		Log.d("TEST", "invList is " + invList.size() + " items long.");
       return invList;
    }
}

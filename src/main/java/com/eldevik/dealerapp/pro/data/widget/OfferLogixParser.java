/*
 * Fetches a response from a URL and parses it with OfferLogixHandler during construction, so the
 * getters return results that are already filled in. The handler writes dealsByIndex, deals,
 * payment and errorFlag directly into this object. In the devCenter mode the whole response is
 * read as text and wrapped in a synthetic root element before parsing; otherwise the stream is
 * parsed as it arrives. Failures are only printed, and deals stays null if endDocument never runs.
 */
package com.eldevik.dealerapp.pro.data.widget;

import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class OfferLogixParser {

    HashMap dealsByIndex;
    OfferLogixDeal[] deals;
	String payment;
	boolean errorFlag;
	private String url;

    public OfferLogixParser(String url) {
        // The one-argument form uses the plain stream mode.
        this(url, false);
    }
	
	public OfferLogixParser(String url, boolean devCenter) {
		super();
		
        this.url = url;
        errorFlag = false;

        parse(devCenter);
	}
	
	public final String getPayment() {
		return payment;
	}
	
	public final OfferLogixDeal[] getDeals() {
		return deals;
	}
	
	public final boolean hasError() {
		return errorFlag;
	}
	
	private void parse(boolean devCenterParams) {
        InputStream in = null;
        try {
            URL uri = new URL(url);

            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // The handler compares localName, which SAX fills in when namespace processing is on.
            parserFactory.setNamespaceAware(true);
            SAXParser parser = parserFactory.newSAXParser();
            XMLReader xr = parser.getXMLReader();

            // Creating the handler resets dealsByIndex before any input is read.
            OfferLogixHandler dh = new OfferLogixHandler(this);
            xr.setContentHandler(dh);
            InputSource source;
            if (devCenterParams) {
                in = uri.openStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                // line starts as the opening tag so the first pass appends it. readLine drops line
                // breaks, so the lines "<a/>" and "<b/>" become "<tag><a/><b/></tag>".
                String line = "<tag>";
                while (line != null) {
                    sb.append(line);
                    line = br.readLine();
                }
                String xml = sb.append("</tag>").toString();

                // wrap the response in a single root element so it parses as one document
                ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
                source = new InputSource(bis);

            } else {
                in = uri.openStream();
                source = new InputSource(in);
            }
            xr.parse(source);

        } catch (SAXException se) {
            se.printStackTrace();
        } catch (ParserConfigurationException pe) {
            pe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in both modes; it stays null if the failure came before it was
            // opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
	}
}

/*
 * Downloads the splash-screen XML for this app from the server address held in string resources
 * and copies selected element texts into a PrintTemplate. The query string is built from the api
 * key, bundle id and version resources, with app_type fixed to pro. Parsing is a single
 * pull-parser pass over the response. Any exception is printed, and the template is returned as
 * far as it got, so callers always receive an object and never null.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.PrintTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SplashScreenFetcher {

    public static PrintTemplate fetchSplashScreen(Context context) {

        // Get the xml url
        String n = context.getString(R.string.appcenter) + "/api/splash_screen?api_key="
        + context.getString(R.string.api_key) + "&app_type=pro&bundle_id=" + context.getString(R.string.bundle_id)
        + "&version=" + context.getString(R.string.version);

        PrintTemplate p = new PrintTemplate();
        InputStream stream = null;
        try {
            // Get XML Info
            XmlPullParser myxml;
            int tempType;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            myxml = factory.newPullParser(); // Get the parser
            URL url = new URL(n);
            // Any failure from here on, including the cast of getContent() to InputStream, lands
            // in the catch blocks below and leaves the template empty or partly filled.
            stream = (InputStream) url.getContent();
            myxml.setInput(new InputStreamReader(stream));

            tempType = myxml.getEventType();
            while (tempType != XmlPullParser.END_DOCUMENT) { // Loop till it hits
                // the end of the file

                if (tempType == XmlPullParser.START_TAG) {

                    if (myxml.getName().equalsIgnoreCase("updated_at")) {

                        // next() moves onto the element's text; for an empty element it lands on
                        // END_TAG, where getText() is null, so updated_at then becomes "no_image"
                        // while the other four tags store that null as it is.
                        tempType = myxml.next();
                        if (myxml.getText() != null) {
                            p.setReference(myxml.getText());

                        }
                        else
                            p.setReference("no_image");
                    }
                    else if (myxml.getName().equalsIgnoreCase("backdrop")) {
                        tempType = myxml.next();
                        p.setHeader(myxml.getText());

                    } else if (myxml.getName().equalsIgnoreCase("small")) {
                        tempType = myxml.next();
                        p.setBodyText(myxml.getText());

                    } else if (myxml.getName().equalsIgnoreCase("mid")) {
                        tempType = myxml.next();
                        p.setFooter(myxml.getText());

                    } else if (myxml.getName().equalsIgnoreCase("high")) {
                        tempType = myxml.next();
                        p.setNote(myxml.getText());

                    }

                }
                // Advances once per pass; after a matched tag this steps past the text that was
                // just read.
                tempType = myxml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the response stream whether parsing succeeded or threw.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return p;
    }
}

/*
 * Downloads an XML document from a URL and turns three parallel string arrays in it into a list of
 * ContactInfo2 buttons. The text of each key element chooses which array the following string
 * elements belong to. ButtonDescs strings each create a new button, while ButtonTitles and
 * ButtonTypes strings fill the title (setPhone) and type (setEmail) of the button at a running
 * index. The index goes back to zero at each array start and rises at each string end, so the
 * three arrays are matched by position. The list is returned when an array closes after the
 * ButtonTypes key. Reaching the end of the document, a stream that could not be opened, or a
 * caught parse or I/O error gives null.
 */
package com.eldevik.dealerapp.pro.data.xml;

import com.eldevik.dealerapp.pro.logic.models.ContactInfo2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the button info from an XML document downloaded from a URL.
 */
public final class ButtonXmlParser {

    /**
     * Which array the strings being read belong to.
     */
    static final class ParseState {
        /**
         * Values for the state local in parseButtons. DESCRIPTIONS is also the starting state, so
         * string elements that come before any recognised key create buttons.
         */
        static final int DESCRIPTIONS = 0;
        static final int TITLES = 1;
        static final int TYPES = 2;
    }

    /**
     * Downloads the button XML and reads its descriptions, titles and types
     * into button objects.
     * 
     * @param buttonsUrl the URL of the button XML.
     * @return the parsed buttons, or null if the document could not be read
     *         or has no complete ButtonTypes array.
     */
    public static List parseButtons(String buttonsUrl) {
        List buttons = new ArrayList();
        int state = ParseState.DESCRIPTIONS;
        InputStream buttonsStream = null;
        try {
            XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
            xmlParserFactory.setNamespaceAware(true);
            XmlPullParser parser = xmlParserFactory.newPullParser();
            // openUrlStream gives null for a malformed URL or a failed connection, and that ends
            // the parse with null before any reading.
            buttonsStream = openUrlStream(buttonsUrl);
            if (buttonsStream == null) {
                return null;
            }
            parser.setInput(new InputStreamReader(buttonsStream));
            int eventType = parser.getEventType();
            int buttonIndex = 0;
            // Event codes are the XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG and 3
            // is END_TAG. The loop walks every event until the document ends or the types array
            // closes.
            while (eventType != 1) {
                if (eventType == 2) {
                    if (parser.getName().equalsIgnoreCase("key")) {
                        // next() moves onto the key's text, which names the array that follows. A
                        // key with any other text leaves the state unchanged, so its array's
                        // strings are handled under the previous state.
                        parser.next();
                        if (parser.getText().equalsIgnoreCase("ButtonDescs")) {
                            state = ParseState.DESCRIPTIONS;
                        } else if (parser.getText().equalsIgnoreCase("ButtonTitles")) {
                            state = ParseState.TITLES;
                        } else if (parser.getText().equalsIgnoreCase("ButtonTypes")) {
                            state = ParseState.TYPES;
                        }
                    } else if (parser.getName().equalsIgnoreCase("array")) {
                        // Each array starts again at button 0, so the n-th title and the n-th type
                        // go to the button built from the n-th description.
                        buttonIndex = 0;
                    } else if (parser.getName().equalsIgnoreCase("string")) {
                        if (state == ParseState.DESCRIPTIONS) {
                            // Only the descriptions array adds buttons, and the other two arrays
                            // only update buttons that already exist, so ButtonDescs has to come
                            // before them in the document.
                            ContactInfo2 button = new ContactInfo2();
                            parser.next();
                            button.setName(parser.getText());
                            buttons.add(button);
                        } else if (state == ParseState.TITLES) {
                            parser.next();
                            ((ContactInfo2) buttons.get(buttonIndex)).setPhone(parser.getText());
                        } else if (state == ParseState.TYPES) {
                            parser.next();
                            ((ContactInfo2) buttons.get(buttonIndex)).setEmail(parser.getText());
                        }
                    }
                } else if (eventType == 3) {
                    if (parser.getName().equalsIgnoreCase("string")) {
                        // Rises at every string end tag. For example, a titles array holding A
                        // then B puts A on button 0, moves to 1, and puts B on button 1.
                        buttonIndex++;
                    } else if (parser.getName().equalsIgnoreCase("array")) {
                        if (state == ParseState.TYPES) {
                            // This is the only path that returns the list. The finally block still
                            // closes the stream on the way out.
                            return buttons;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            if (buttonsStream != null) {
                try {
                    buttonsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the document ends without a closed ButtonTypes array, or after a caught
        // XmlPullParserException or IOException.
        return null;
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    private static InputStream openUrlStream(String buttonUrl) {
        try {
            // getInputStream sends the request, and its IOException is logged and turned into null
            // below.
            HttpURLConnection connection = (HttpURLConnection) new URL(buttonUrl).openConnection();
            return connection.getInputStream();
        } catch (MalformedURLException e1) {
             e1.printStackTrace();
             return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

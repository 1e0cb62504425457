package com.eldevik.dealerapp.pro.data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches the contents of a URL as text.
 */
public final class HttpFetcher {

    /**
     * Kept in static fields so the finally block can reach them after any exit path. Every call
     * overwrites them.
     */
    private static HttpURLConnection connection = null;
    private static BufferedReader reader = null;

    /**
     * Returns the HTTP fetched contents of a supplied URL, line by line, or an empty string if
     * the URL is malformed or reading fails.
     */
    public static String fetch(String urlString) {
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            // Create the request, and read the response
            connection.connect();
            InputStream inputStream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            // readLine strips each line terminator and a "\n" is appended instead. A non-empty
            // result therefore always ends with "\n", and "\r\n" endings come back as "\n".
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line + "\n");
                Log.d("Response: ", "> " + line);
            }

            return stringBuffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception. An empty response body also yields "", so callers
        // cannot tell the two cases apart.
        return "";
    }
}

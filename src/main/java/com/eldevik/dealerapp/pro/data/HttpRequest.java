/*
 * Wraps one HttpURLConnection for a single request. Callers construct it with a URL, call one
 * set*Method to open the connection, and for methods with a body may call writeParams. They then
 * call one of isSuccessful, getContentType or readBody, each of which reads the result and then
 * disconnects. The connection and outputStream fields are set by openConnection and shared by all
 * later calls, so calling any other method before a set*Method fails on a null connection.
 */
package com.eldevik.dealerapp.pro.data;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    private URL url;
    private HttpURLConnection connection;
    /**
     * Stays null for DELETE and HEAD, because openConnection only opens it for other methods.
     */
    private OutputStream outputStream;

    private static String postMethod = "POST";
    private static String deleteMethod = "DELETE";
    private static String headMethod = "HEAD";
    /**
     * "none" is never sent as a method. It leaves HttpURLConnection's default in place, and that
     * default becomes POST once setDoOutput(true) is called in openConnection.
     */
    private static String noneMethod = "none";

    public HttpRequest(String urlString) throws MalformedURLException {
        url = new URL(urlString);
    }

    /**
     * The connection is released first, and then the output stream is closed if one was opened.
     */
    private void disconnect() throws IOException {
        connection.disconnect();

        if (outputStream != null) {
            outputStream.close();
        }
    }

    /**
     * Each call replaces the previous connection without closing it.
     */
    private void openConnection(String method) throws IOException {
        connection = (HttpURLConnection) url.openConnection();

        if (!method.equals(noneMethod)) {
            connection.setRequestMethod(method);
        }

        // DELETE and HEAD carry no body, so they skip output. For every other method,
        // getOutputStream connects at once, so no request property can be set after this point.
        if (!method.equals(deleteMethod) && !method.equals(headMethod)) {
            connection.setDoOutput(true);
            connection.setDoInput(true);

            outputStream = connection.getOutputStream();
        }
    }

    /**
     * Every set*Method returns this so calls can be chained, for example new
     * HttpRequest(u).setPostMethod().writeParams(p).readBody().
     */
    public HttpRequest setNoneMethod() throws IOException {
        openConnection(noneMethod);

        return this;
    }

    public HttpRequest setPostMethod() throws IOException {
        openConnection(postMethod);

        return this;
    }

    public HttpRequest setDeleteMethod() throws IOException {
        openConnection(deleteMethod);

        return this;
    }

    public HttpRequest setHeadMethod() throws IOException {
        openConnection(headMethod);

        return this;
    }

    /**
     * Needs the output stream, so it works only after setPostMethod or setNoneMethod. Closing the
     * writer also closes outputStream.
     */
    @SuppressWarnings("rawtypes")
    public HttpRequest writeParams(HashMap params) throws IOException {
        // Joins form-encoded (UTF-8) entries as key=value pairs separated by "&", in HashMap
        // iteration order. For example, {a=1, b=2} gives "a=1&b=2" or "b=2&a=1".
        String strParams = "";
        // Starts empty so that no "&" comes before the first pair.
        String paramDelimiter = "";

        for (Object o : params.entrySet()) {
            Map.Entry pair = (Map.Entry) o;

            strParams += paramDelimiter + URLEncoder.encode(String.valueOf(pair.getKey()), "UTF-8") + "="
                    + URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8");

            if (paramDelimiter.isEmpty()) {
                paramDelimiter = "&";
            }
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

        writer.write(strParams);
        writer.close();

        return this;
    }

    public boolean isSuccessful() throws IOException {
        // Only status 200 counts as success, so 201 or 204 return false. The connection is closed
        // afterwards in either case.
        boolean success = (connection.getResponseCode() == HttpURLConnection.HTTP_OK);

        disconnect();

        return success;
    }

    public String getContentType() throws IOException {
        // connect() does nothing if getOutputStream has already connected.
        connection.connect();

        String contentType = connection.getContentType();

        disconnect();

        return contentType;
    }

    public String readBody() throws IOException {
        // Forces the response to be read. getInputStream throws IOException for error status
        // codes, and the connection is still disconnected in that case.
        try {
            connection.getResponseCode();

            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            String body = "";

            try {
                while ((line = in.readLine()) != null) {
                    body += line;
                }
            } finally {
                in.close();
            }

            return body;
        } finally {
            disconnect();
        }
    }

    /**
     * Unlike the other readers, this does not disconnect, so the caller must close the stream.
     */
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}

/*
 * Runs one blocking GET and reads the whole body into memory as UTF-8 text, so callers must run it
 * off the main thread. Any failure, a timeout included, becomes an empty string, which callers
 * can't tell apart from an empty 200 body.
 */
package com.obdera.download.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET of a short text answer (the download server lookups). Returns the body, or "" when
 * the request fails or the server answers other than 200.
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 15000;

    public String request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            // Any status other than 200 gives "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // The connection is released on every path, the early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

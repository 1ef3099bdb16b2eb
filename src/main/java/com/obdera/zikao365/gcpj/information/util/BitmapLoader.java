/*
 * Fetches one image over HTTP on the calling thread and decodes it with BitmapFactory. It returns
 * null on a status other than 200, on any exception such as a timeout or a malformed url, or when
 * the bytes cannot be decoded.
 */
package com.obdera.zikao365.gcpj.information.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张图片（阻塞，须在后台线程调用），失败时返回 null
 */
public class BitmapLoader {

    public static Bitmap load(Activity activity, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 6 s to connect and 10 s for each read; a timeout throws and ends in
            // the null return below.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            // Any other status, for example 404, returns null before the body is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for bytes that are not an image, so null can also follow
                // a successful request.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package com.obdera.framework.common.util;

import com.obdera.framework.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a remote file (a lecture's images) to a local path, synchronously; callers run it off the
 * main thread.
 */
public class DownloadUtil {

    /**
     * GET url into path (parent folders created). False when the fetch fails; a partial file is
     * removed.
     */
    public static boolean download(String url, String path) {
        if (StringUtil2.isBlank(url) || StringUtil2.isBlank(path)) {
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error("DownloadUtil", "download " + url + ": " + e);
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Stores the remote file url under the local path (the remote-image to local-path map).
     */
    public static boolean put(String url, String localPath) {
        return download(url, localPath);
    }
}

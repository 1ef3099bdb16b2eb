/*
 * Probes a URL with an HTTP HEAD request and calls the subclass's stop() when the answer has a 2xx
 * or 3xx status, and release() otherwise. The probe starts in the constructor and is handed to
 * TaskExecutor, so the callbacks run from the submitted task rather than from the constructor
 * itself.
 */
package com.obdera.player.helper;

import com.obdera.framework.thread.TaskExecutor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检测网络状态帮助类
 */
public abstract class NetworkStateChecker {

    private String tag = "CheckNetState";

    protected abstract void stop();

    protected abstract void release();

    public NetworkStateChecker(final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                int resCode = 0;
                boolean available = false;
                Logger.verbose(tag,"start check net");
                try {

                    // An empty URL skips the request and leaves available false, which leads to
                    // release().
                    if (StringUtil2.isNotEmpty(url)) {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        // With a 7 s connect timeout and a 4 s read timeout, one check can take
                        // about 11 seconds before release() is called.
                        conn.setConnectTimeout(7 * 1000);
                        conn.setReadTimeout(4 * 1000);
                        conn.setDoInput(true);
                        conn.setRequestMethod("HEAD");
                        conn.setRequestProperty("Content-Type", "text/html");
                        conn.setRequestProperty("Accept-Charset", "utf-8");
                        conn.setRequestProperty("contentType", "utf-8");
                        resCode = conn.getResponseCode();
                        // For example, 200 or 302 counts as reachable; 404, 500 or an exception,
                        // which leaves resCode at 0, does not.
                        if (resCode >= HttpURLConnection.HTTP_OK && resCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                            available = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(tag, "Network-error");
                } finally {
                    Logger.verbose(tag, "check ip 地址 url:" + url + " state:" + resCode);
                    // The callback runs before the connection is closed.
                    if (available) {
                        stop();
                    } else {
                        release();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }

                }

            }
        });
    }
}

/*
 * Downloads one queued file through BaseDownloader and reports to DownloadService's handler
 * through messages whose map always carries the download index. onStart and onProgress post
 * progress (what 5) only when none is pending, so at most one progress message waits at a time.
 * onProgress also detects a stall, reported as error 12, and completion, reported as what 8, or as
 * error 11 when the listener flags a size mismatch. verifyServer asks a remote API for server IPs
 * and rewrites the download URL to point at an IP that answers 200.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.download.base.BaseDownloader;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.HttpClient;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.StringUtil2;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 文件下载器，通过Handler通知下载进度
 */
public class FilesDownloader extends BaseDownloader {

    /**
     * Counts progress callbacks that had a chance to post while the byte count stayed at
     * lastBytes; it resets whenever downloaded grows.
     */
    private int stallCount = 0;

    /**
     * Highest byte count seen so far, used to detect growth.
     */
    private int lastBytes = 0;

    /**
     * 进度通知处理器
     */
    private Handler handler;

    private Map<String, Object> params = null;

    private String serverIp = "";

    /**
     * Filled only for .zip URLs, from a '#'-separated list; for example, a#b gives two entries.
     */
    private String[] serverIps;

    private DownloadListener callback;

    private DownloadIndex downloadIndex;

    private boolean schoolMode = false;

    private String schoolId = "";

    private String siteId = "";

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public FilesDownloader(Context context, Handler handler, String downloadUrl, String savePath,
                           int threadCount, String fileName, DownloadIndex downloadIndex,
                           DownloadListener callback, DownloadTask task, boolean schoolMode, String schoolId,
                           String siteId) {
        this.context = context;
        this.downloadIndex = downloadIndex;
        this.handler = handler;
        this.task = task;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.schoolMode = schoolMode;
        this.schoolId = schoolId;
        this.siteId = siteId;

        // The given name is used only for its .zip test; the saved file is always named
        // videofile.zip or videofile.
        if (fileName.contains(".zip")) {
            this.fileName = "videofile.zip";
        } else {
            this.fileName = "videofile";
        }
        this.threadCount = threadCount;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onUpdate(downloadIndex, getTotalSize());
        }
        // Posting is skipped while a progress message is still pending, so messages never pile up
        // in the handler.
        if (!handler.hasMessages(5)) {
            params = new HashMap<String, Object>();
            params.put("downloadSize", downloaded);
            params.put("size", getTotalSize());
            params.put("percent", progress);
            sendProgressMessage(params, 5);
        }
    }

    @Override
    public void onProgress() throws Exception {

        // 下载量有增长时重置停滞计数
        if (downloaded > lastBytes) {
            stallCount = 0;
            lastBytes = downloaded;
        }

        // A pause ends the run without posting anything; the completion check below still runs.
        if (paused) {
            running = false;
        } else {
            // stallCount grows only when a progress message could be posted, so it counts posting
            // opportunities rather than elapsed time.
            if (!handler.hasMessages(5)
                    && progress < 100) {
                stallCount++;
                params = new HashMap<String, Object>();
                // After more than 600 such calls with no growth, error 12 is sent, which makes
                // DownloadService put the task back at the end of the queue, and this downloader
                // stops.
                if (lastBytes == downloaded && stallCount > 600) {
                    params.put("errorType", 12);
                    sendProgressMessage(params, -1);
                    running = false;
                    stop(true);
                } else {
                    params.put("downloadSize", downloaded);
                    params.put("size", getTotalSize());
                    params.put("percent", progress);
                    sendProgressMessage(params,
                            5);
                }
            }
        }
        // Completion is checked even when paused, so a finished file still reports 8 or 11.
        if (downloaded >= getTotalSize()) {
            params = new HashMap<String, Object>();
            params.put("downloadSize", downloaded);
            params.put("size", getTotalSize());
            // With no listener, the size is never treated as mismatched.
            boolean isSizeMismatch = callback != null ? callback.isSizeMismatch(
                    totalSize, downloadIndex) : false;
            if (isSizeMismatch) {
                params.put("errorType", 11);
                sendProgressMessage(params, -1);
            } else {
                sendProgressMessage(params,
                        8);
            }
            running = false;
            stop(true);
        }
    }

    @Override
    public boolean verifyServer(String downloadUrl, URL url, boolean suggestStatus) {

        // In the .zip branch, each returned IP is tried in order and the first one answering 200
        // wins; if none does, suggestStatus comes back unchanged. In the other branch, an obtained
        // IP's check result replaces suggestStatus.
        if (downloadUrl.contains(".zip")) {
            fetchServerAddress(true);
            if (serverIps != null && serverIps.length != 0) {
                for (int i = 0; i < serverIps.length; i++) {
                    serverIp = serverIps[i];
                    if (checkServer(downloadUrl, url)) {
                        suggestStatus = true;
                        break;
                    }
                }
            }
        } else {
            fetchServerAddress(false);
            if (StringUtil2.isNotEmpty(serverIp)) {
                suggestStatus = checkServer(downloadUrl, url);
            }
        }
        return suggestStatus;
    }

    private void sendProgressMessage(Map<String, Object> params, int what) {
        if (params != null) {
            Message message = new Message();
            message.what = what;
            // The index is added to every map here because DownloadHandler reads it from each
            // message.
            params.put("downloadIndex", downloadIndex);
            message.obj = params;
            handler.sendMessage(message);
        }
    }

    private boolean checkServer(String downloadUrl, URL url) {
        boolean result = false;
        // 用服务器IP替换下载地址并检查其响应
        this.downloadUrl = StringUtil2.replaceIp(downloadUrl, serverIp);
        Logger.info("FilesDownloader", "ip地址=" + this.downloadUrl);
        URL ipURL;
        try {
            ipURL = new URL(this.downloadUrl);
            int responseCode = getResponseCode(this.downloadUrl, ipURL);
            Logger.info("FilesDownloader", "响应码" + responseCode);
            // Any exception, including a malformed rewritten URL, counts as not reachable.
            result = responseCode == 200;
        } catch (Exception e) {
            Logger.error("FilesDownloader", e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从网络获取ip地址
     */
    private void fetchServerAddress(boolean isGetIps) {
        String url;
        String time = DateUtil2.format(new Date());
        // pkey is the encrypted string made of "1", the formatted current time and a fixed string,
        // and the same time is sent alongside it.
        String str = "1" + time + "YOUR_PKEY_SECRET";
        String pkey = Encryptor.encrypt(str);
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", time);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        // A random long makes each request URL different.
        params.put("random", "" + (new Random()).nextLong());
        // School parameters are added only when a task is set and school mode is on.
        if (task != null && this.schoolMode) {
            params.put("schoolID", this.schoolId);
            params.put("siteID", this.siteId);
            params.put("down", "1");
        }
        if (isGetIps) {
            url = StringUtil2.appendParams("http://manage.mobile.example/analysisApi/getDownIp.shtm", params);
        } else {
            url = StringUtil2.appendParams("http://manage.mobile.example/analysisApi/getServerIP.shtm", params);
        }
        HttpClient httpClient = new HttpClient();
        String result = httpClient.request(url);
        JSONObject json;
        try {
            json = new JSONObject(result);
            int state = json.optInt("code");
            // Only code 1 updates the addresses. Any other code, or a response that isn't valid
            // JSON, leaves the previous serverIp and serverIps in place.
            if (state == 1) {
                if (isGetIps) {
                    serverIps = json.optString("ip").split("#");
                    Logger.info("FilesDownloader",
                            "获取IPs成功：" + serverIps.toString());
                } else {
                    serverIp = json.optString("serverIp");
                    Logger.info("FilesDownloader", "获取serverIp成功：" + serverIp);
                }
            }
        } catch (Exception e) {
            Logger.info("FilesDownloader", "获取IP失败");
            Logger.error("FilesDownloader", e.toString());
        }
    }
}
